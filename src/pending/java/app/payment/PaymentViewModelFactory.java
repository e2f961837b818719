/*
 * Creates the view model for one payment screen chosen by screenType, passing each the same
 * purchase id. The requested modelClass is not consulted, so the caller must pair the factory with
 * the matching class.
 */
package app.payment;

import ru.rustore.sdk.pay.model.PurchaseId;

public final class PaymentViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final int screenType;

    public final PurchaseId purchaseId;

    public PaymentViewModelFactory(PurchaseId purchaseId, int screenType) {
        this.screenType = screenType;

        this.purchaseId = purchaseId;
    }

    @Override
    public final androidx.lifecycle.ViewModel create(Class modelClass) {
        switch (this.screenType) {
            case 0:
                return new SheetViewModel(this.purchaseId);
            case 1:
                return new MethodListViewModel(this.purchaseId);
            case 2:
                return new CardFormViewModel(this.purchaseId);
            case 3:
                return new ConfirmationViewModel(this.purchaseId);
            case 4:
                return new ProcessingViewModel(this.purchaseId);
            // Any code outside 0 to 4, negative codes included, produces a ResultViewModel.
            default:
                return new ResultViewModel(this.purchaseId);
        }
    }
}

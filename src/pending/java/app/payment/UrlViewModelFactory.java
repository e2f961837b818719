/*
 * ViewModel factory that builds a product view model or a receipt view model for one Url.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.rustore.sdk.pay.model.Url;

public final class UrlViewModelFactory implements ViewModelProvider.Factory {
    public final int type;

    public final Url url;

    public UrlViewModelFactory(Url url, int i) {
        this.type = i;
        this.url = url;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Type 0 gives a ProductViewModel and any other value gives a ReceiptViewModel, whatever
        // class is requested.
        switch (this.type) {
            case 0:
                return new ProductViewModel(this.url);
            default:
                return new ReceiptViewModel(this.url);
        }
    }
}

package app.payment;

import android.view.View;

import kotlin.Pair;
import app.install.PaymentActionHandler;
import androidx.fragment.app.Fragment;
import androidx.core.os.BundleKt;

import ru.rustore.sdk.pay.model.PurchaseId;

/**
 * One listener class shared by several buttons of the fragment; action selects which branch runs.
 */
public final class PaymentClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionUpdateFragment owner;

    public PaymentClickListener(SubscriptionUpdateFragment owner, int i) {
        this.action = i;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 0 to 3 all call performAction on the same view model; any other value retries
        // through the payment methods screen.
        switch (this.action) {
            case 0:
                ((PurchaseViewModel) this.owner.viewModel.getValue()).performAction();
                return;
            case 1:
                ((PurchaseViewModel) this.owner.viewModel.getValue()).performAction();
                return;
            case 2:
                ((PurchaseViewModel) this.owner.viewModel.getValue()).performAction();
                return;
            case 3:
                ((PurchaseViewModel) this.owner.viewModel.getValue()).performAction();
                return;
            default: {
                PurchaseViewModel purchaseViewModel = (PurchaseViewModel) this.owner.viewModel.getValue();
                Object state = purchaseViewModel.stateHolder.value;
                FailedPaymentContent failedContent;
                // Only a FailedPaymentContent state that holds a purchase navigates; any other
                // state ignores the click.
                if (state instanceof FailedPaymentContent) {
                    failedContent = (FailedPaymentContent) state;
                } else {
                    failedContent = null;
                }
                if (failedContent != null) {
                    PurchaseRecord purchase = failedContent.productPurchase;
                    if (purchase != null) {
                        Pair[] arguments = new Pair[1];
                        PurchaseId purchaseId = purchase.purchaseId;
                        NavigatorWrapper wrapper = purchaseViewModel.navigator;
                        wrapper.getClass();
                        PaymentRouter router = wrapper.navigator;
                        router.getClass();
                        // Each click builds a new fragment and passes the purchase id under the
                        // "purchaseId" key, which the receiving fragment must read.
                        Fragment fragment = new PaymentMethodsFragment();
                        arguments[0] = new Pair("purchaseId", purchaseId);
                        fragment.setArguments(BundleKt.bundleOf(arguments));
                        // Navigation goes through the router from the view model, not through the
                        // fragment that was clicked.
                        router.showFragment(fragment, new PaymentActionHandler(15, router, fragment));
                    }
                }
                return;
            }
        }
    }
}

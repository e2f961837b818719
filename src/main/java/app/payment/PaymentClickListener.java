/*
 * Click listener whose int action picks which payment call goes to the view model of a
 * SubscriptionUpdateFragment. One class serves several buttons, each built with its own action
 * value.
 */
package app.payment;

import android.view.View;

import kotlin.Pair;
import common.PaymentActionHandler;
import tasks.BaseFragment;
import androidx.core.os.BundleKt;

import ru.rustore.sdk.pay.model.PurchaseId;

public final class PaymentClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionUpdateFragment owner;

    public PaymentClickListener(SubscriptionUpdateFragment owner, int i) {
        this.action = i;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 0 to 3 pay with the card, SBP, SberPay and ERIP buttons; any other value retries
        // through the payment methods screen.
        switch (this.action) {
            case 0:
                // The view model is fetched from the fragment on every click and is not held here.
                this.owner.viewModel.getValue().purchase();
                return;
            case 1:
                this.owner.viewModel.getValue().purchaseWithSbp();
                return;
            case 2:
                this.owner.viewModel.getValue().purchaseWithSberPay();
                return;
            case 3:
                this.owner.viewModel.getValue().purchaseWithErip();
                return;
            default: {
                SubscriptionUpdateViewModel purchaseViewModel = this.owner.viewModel.getValue();
                // Retry works only from a failed state; any other current state leaves
                // failedContent null, and the click then does nothing.
                Object state = purchaseViewModel.stateHolder.value;
                FailedPaymentContent failedContent;
                if (state instanceof FailedPaymentContent) {
                    failedContent = (FailedPaymentContent) state;
                } else {
                    failedContent = null;
                }
                if (failedContent != null) {
                    PurchaseRecord purchase = failedContent.productPurchase;
                    // A failed state without a purchase record is ignored too, because the next
                    // screen needs its purchaseId.
                    if (purchase != null) {
                        Pair[] arguments = new Pair[1];
                        PurchaseId purchaseId = purchase.purchaseId;
                        NavigatorWrapper wrapper = purchaseViewModel.navigator;
                        // These are only null checks, so a missing wrapper or router throws
                        // NullPointerException here.
                        wrapper.getClass();
                        PaymentRouter router = wrapper.navigator;
                        router.getClass();
                        BaseFragment fragment = new PaymentMethodsFragment();
                        // The purchase id goes to the payment methods screen as the purchaseId
                        // bundle argument, and it is set before the fragment is shown.
                        arguments[0] = new Pair("purchaseId", purchaseId);
                        fragment.setArguments(BundleKt.bundleOf(arguments));
                        // The router shows the fragment with a PaymentActionHandler of kind 15
                        // that holds both the router and the fragment.
                        router.showFragment(fragment, new PaymentActionHandler(15, router, fragment));
                    }
                }
                return;
            }
        }
    }
}

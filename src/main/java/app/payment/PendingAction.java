package app.payment;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import ru.rustore.sdk.pay.model.PurchaseId;
import tasks.FragmentStack;

/**
 * A screen the router queued while its stack held others (the ScreenArgs2 shape): once the stack
 * is empty it stops listening and, if the router still exists, starts the payment (mode 0) or
 * opens the purchase result (mode 1).
 */
public final class PendingAction implements FragmentManager.OnBackStackChangedListener {

    public final FragmentStack stack;
    public final WeakReference<PaymentRouter> routerRef;
    public final Serializable data;
    public final int mode;

    public PendingAction(FragmentStack stack, WeakReference<PaymentRouter> routerRef, Serializable data, int mode) {
        this.stack = stack;
        this.routerRef = routerRef;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void onBackStackChanged() {
        if (stack.manager.getBackStackEntryCount() != 0) {
            return;
        }
        stack.manager.removeOnBackStackChangedListener(this);
        PaymentRouter router = routerRef.get();
        if (router == null) {
            return;
        }
        if (mode == 0) {
            router.startPayment((PurchaseId) data);
        } else {
            router.openPurchaseResult((SerializableModel) data, false);
        }
    }
}

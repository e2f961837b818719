/*
 * Opens the payment screens. Each open method builds a fragment, packs its arguments into a Bundle
 * and shows it on the child FragmentStack of currentFragment; nothing is shown while that field is
 * null. Every screen goes through showFragment, which runs a per-screen configurer on a new
 * transaction and commits it onto the back stack. startPayment queues a PendingAction instead when
 * screens are already shown, and openPurchaseResult does so when its flag is set. openUrl alone
 * bypasses the stack and starts an external viewer.
 */
package app.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.hknmtta.obdscan.R;

import common.PaymentActionHandler;

import androidx.core.os.BundleKt;

import checks.Preconditions;

import kotlin.jvm.functions.Function1;

import tasks.BaseFragment;
import tasks.FragmentStack;
import tasks.FragmentTransaction;

import kotlin.Pair;

import java.lang.ref.WeakReference;

import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.Url;

public final class PaymentRouter {

    public final Context context;
    /**
     * Host whose child stack receives every screen; while it is null, getFragmentStack returns
     * null and the fragment-showing methods show nothing.
     */
    public HostFragment currentFragment;

    public PaymentRouter(Context context) {
        this.context = context;
    }

    /**
     * Sets the same fade-in and fade-out animations for entering and for popping, so going back
     * looks the same as going forward.
     */
    public static final void applyFadeAnimations(PaymentRouter router, FragmentTransaction fragmentTransaction) {
        fragmentTransaction.enterAnim = R.anim.sdk_pay_anim_fade_in;
        fragmentTransaction.exitAnim = R.anim.sdk_pay_anim_fade_out;
        fragmentTransaction.popEnterAnim = R.anim.sdk_pay_anim_fade_in;
        fragmentTransaction.popExitAnim = R.anim.sdk_pay_anim_fade_out;
    }

    public final FragmentStack getFragmentStack() {
        BaseFragment baseFragment = this.currentFragment;
        if (baseFragment != null) {
            return baseFragment.getChildStack();
        }
        return null;
    }

    // Shows the fragment through a transaction that is added to the back stack under the fragment's class name
    public final void showFragment(BaseFragment baseFragment, Function1<? super FragmentTransaction, ?> configurer) {
        // Without a stack nothing happens, and the fragment the caller built is never shown.
        FragmentStack fragmentStack = getFragmentStack();
        if (fragmentStack != null) {
            FragmentTransaction fragmentTransaction = new FragmentTransaction(fragmentStack);
            // The configurer runs before the back-stack settings are applied, so it can set
            // animations and other transaction fields first.
            configurer.invoke(fragmentTransaction);
            String name = baseFragment.getClass().getSimpleName();
            // If the transaction disallows the back stack, only Preconditions.warn is called and
            // nothing is committed.
            if (fragmentTransaction.backStackAllowed) {
                fragmentTransaction.addToBackStack = true;
                fragmentTransaction.backStackName = name;
                fragmentTransaction.commit(true);
                return;
            }
            Preconditions.warn("This FragmentTransaction is not allowed to be added to the back stack.");
        }
    }

    public final void openUrl(String paymentUrl) {
        // Any failure, including no app being able to handle the VIEW intent, is caught and
        // dropped, so openUrl never throws.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paymentUrl));
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start from a
            // context that is not itself an activity.
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        } catch (Throwable unused) {
        }
    }

    public final void openBindingPayment(String bindingId, PurchaseId purchaseId) {
        BaseFragment bindingPaymentFragment = new PurchaseWithSbpFragment();
        // The binding id is wrapped in BindingId under key "bindingId", next to the PurchaseId
        // under "purchaseId".
        bindingPaymentFragment.setArguments(BundleKt.bundleOf(new Pair("bindingId", new BindingId(bindingId)), new Pair("purchaseId", purchaseId)));
        // Each PaymentActionHandler gets a numeric selector, the router and the fragment, and
        // showFragment invokes it as the configurer on the new transaction.
        showFragment(bindingPaymentFragment, new PaymentActionHandler(13, this, bindingPaymentFragment));
    }

    public final void openPurchaseResult(SerializableModel purchaseResult, boolean z) {
        FragmentStack fragmentStack = getFragmentStack();
        if (fragmentStack != null) {
            // With the flag set, the result is not shown directly. Instead a PendingAction is
            // queued holding the result, tag 1 and a weak reference to this router, and
            // processPending is asked to handle it.
            if (z) {
                PendingAction pendingAction = new PendingAction(fragmentStack, new WeakReference(this), purchaseResult, 1);
                fragmentStack.pendingActions.add(pendingAction);
                fragmentStack.processPending();
                return;
            }
            BaseFragment purchaseResultFragment = new PurchaseResultFragment();
            Pair[] pairArr = new Pair[1];
            pairArr[0] = new Pair("purchaseResult", purchaseResult);
            purchaseResultFragment.setArguments(BundleKt.bundleOf(pairArr));
            showFragment(purchaseResultFragment, new PaymentActionHandler(23, this, purchaseResultFragment));
        }
    }

    public final void openPayment(PurchaseId purchaseId) {
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.setArguments(BundleKt.bundleOf(new Pair("purchaseId", purchaseId)));
        showFragment(paymentFragment, new PaymentActionHandler(7, this, paymentFragment));
    }

    public final void openSubscriptionPayment(Url paymentUrl) {
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        // Only the URL's string value goes into the arguments, under key "paymentUrl".
        Pair[] pairArr = {new Pair("paymentUrl", paymentUrl.getValue())};
        subscriptionFragment.setArguments(BundleKt.bundleOf(pairArr));
        showFragment(subscriptionFragment, new PaymentActionHandler(9, this, subscriptionFragment));
    }

    public final void openBindingDetails(String bindingId) {
        PurchaseWithSavedCardFragment combinePublisher = new PurchaseWithSavedCardFragment();
        // Unlike openBindingPayment, this stores the raw binding id string under key
        // "bindingIdKey".
        combinePublisher.setArguments(BundleKt.bundleOf(new Pair("bindingIdKey", bindingId)));
        showFragment(combinePublisher, new PaymentActionHandler(11, this, combinePublisher));
    }

    // Opens the payment screen directly when nothing is shown yet, otherwise queues the request
    public final void startPayment(PurchaseId purchaseId) {
        FragmentStack fragmentStack = getFragmentStack();
        if (fragmentStack != null) {
            // Counts the stacked fragments plus the active one. For example, one stacked fragment
            // and no active one gives 1, so the request is queued as a PendingAction with tag 0.
            if ((fragmentStack.fragments.size() + (fragmentStack.activeFragment != null ? 1 : 0)) != 0) {
                PendingAction pendingAction = new PendingAction(fragmentStack, new WeakReference(this), purchaseId, 0);
                fragmentStack.pendingActions.add(pendingAction);
                fragmentStack.processPending();
                return;
            }
            // When the stack is empty, the start screen is shown at once and configured through
            // BottomSheetBinder instead of a PaymentActionHandler.
            StartPaymentFragment startPaymentFragment = new StartPaymentFragment();
            startPaymentFragment.setArguments(BundleKt.bundleOf(new Pair("purchaseId", purchaseId)));
            showFragment(startPaymentFragment, new BottomSheetBinder(startPaymentFragment, 0));
        }
    }

    public final void openStatus(Url paymentUrl) {
        PurchaseWithNewCardFragment statusFragment = new PurchaseWithNewCardFragment();
        Pair[] pairArr = {new Pair("paymentUrl", paymentUrl.getValue())};
        statusFragment.setArguments(BundleKt.bundleOf(pairArr));
        showFragment(statusFragment, new PaymentActionHandler(10, this, statusFragment));
    }

    public final void openPurchaseSheet(PurchaseId purchaseId) {
        PurchaseSheet purchaseSheet = new PurchaseSheet();
        purchaseSheet.setArguments(BundleKt.bundleOf(new Pair("purchaseId", purchaseId)));
        showFragment(purchaseSheet, new PaymentActionHandler(8, this, purchaseSheet));
    }

    public final void openAuth(Url authUrl) {
        WebPaymentFragment webPaymentFragment = new WebPaymentFragment();
        // Stores the whole Url object under "authUrl", whereas the subscription and status screens
        // store only its string value.
        webPaymentFragment.setArguments(BundleKt.bundleOf(new Pair("authUrl", authUrl)));
        showFragment(webPaymentFragment, new PaymentActionHandler(14, this, webPaymentFragment));
    }

    public final void openProductSubscription(PurchaseId purchaseId) {
        ProductSubscription productSubscription = new ProductSubscription();
        productSubscription.setArguments(BundleKt.bundleOf(new Pair("purchaseId", purchaseId)));
        showFragment(productSubscription, new PaymentActionHandler(12, this, productSubscription));
    }
}

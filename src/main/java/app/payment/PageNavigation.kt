package app.payment

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.hknmtta.obdscan.R
import tasks.FragmentTransaction

/** The payment screen a purchase goes on with once the user has signed in (PaymentCallback 25). */
class PaymentScreen {
    val fragment = PaymentFragment()
}

/**
 * Places [screen] into the sheet's container (kind 0, the only one), the transaction set-up that
 * [navigate] hands to PaymentRouter.showFragment, as common.PaymentActionHandler 7 does for openPayment.
 */
class ScreenResultListener(val screen: PaymentScreen, val kind: Int) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.add(R.id.sdk_pay_pay_container, screen.fragment, PaymentFragment::class.java.simpleName)
    }
}

/**
 * Ends the authorization page (its back stack entry) and opens [screen] for the active purchase.
 * Nothing happens while no host is set.
 */
fun PaymentRouter.navigate(screen: PaymentScreen, listener: ScreenResultListener) {
    val stack = fragmentStack ?: return
    stack.manager.popBackStack(WebPaymentFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    screen.fragment.arguments = bundleOf("purchaseId" to ServiceLocator.instance?.activePurchaseRepository?.value?.store?.state?.activePurchase)
    showFragment(screen.fragment, listener)
}

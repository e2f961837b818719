package navigation

import androidx.fragment.app.Fragment
import app.payment.PaymentRouter
import tasks.FragmentTransaction

/**
 * How the older pay sheet's router places a screen (kind 15: a dialog, added by tag, faded in).
 */
class NavigationAction(val kind: Int, val router: PaymentRouter, val fragment: Fragment) : (FragmentTransaction) -> Any? {
    override fun invoke(transaction: FragmentTransaction): Any? {
        when (kind) {
            15 -> {
                PaymentRouter.applyFadeAnimations(router, transaction)
                transaction.add(fragment, fragment.javaClass.simpleName)
                return Unit
            }
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}

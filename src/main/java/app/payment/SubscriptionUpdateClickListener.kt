package app.payment

import android.view.View

/** The subscription update screen's controls: 0 pay, 1 SBP, 2 SberPay, 3 ERIP, 4 the method block (list open/closed). */
class SubscriptionUpdateClickListener(val fragment: SubscriptionUpdateFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = fragment.viewModel.value
        when (action) {
            0 -> viewModel.purchase()
            1 -> viewModel.purchaseWithSbp()
            2 -> viewModel.purchaseWithSberPay()
            3 -> viewModel.purchaseWithErip()
            else -> viewModel.switchPaymentMethodList()
        }
    }
}

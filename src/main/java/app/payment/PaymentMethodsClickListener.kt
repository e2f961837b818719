/*
 * Routes a click on the payment-methods screen to its view model by the action code; any code
 * outside 0–3 starts ERIP.
 */
package app.payment

import android.view.View

/** The payment-methods screen's controls: 0 close, 1 pay, 2 SBP, 3 SberPay, 4 ERIP. */
class PaymentMethodsClickListener(val fragment: PaymentMethodsFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = fragment.viewModel
        when (action) {
            // Close only pops the back stack; the view model is not called.
            0 -> fragment.parentFragmentManager.popBackStack()
            1 -> viewModel.purchase()
            2 -> viewModel.purchaseWithSbp()
            3 -> viewModel.purchaseWithSberPay()
            else -> viewModel.purchaseWithErip()
        }
    }
}

package app.payment

import android.view.View

/** The receipt screen's buttons: 0 send the entered address, 1 retry, 2 cancel (close the screen). */
class ReceiptClickListener(val fragment: ReceiptSendingFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.viewModel.send(fragment.emailInput?.text?.toString())
            1 -> fragment.viewModel.retry()
            else -> fragment.parentFragmentManager.popBackStack()
        }
    }
}

package app.payment

import android.view.KeyEvent
import android.widget.TextView

/** The keyboard's send action on the e-mail field sends the receipt. */
class EmailEditorActionListener(val fragment: ReceiptSendingFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.viewModel.send(view?.text?.toString())
        return true
    }
}

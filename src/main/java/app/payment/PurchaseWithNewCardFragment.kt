package app.payment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.hknmtta.obdscan.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import common.PaymentActionHandler
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The new-card payment page ("paymentUrl", PaymentRouter.openStatus): placed into the sheet's
 * container. common.PaymentActionHandler kind 28 shows the page in webView (its messages go to the
 * view model, as on the saved-card page), or errorView when the page fails to load. The page ends
 * at the payment's redirect page of success or of failure (WebViewClientImpl kind 2).
 */
class PurchaseWithNewCardFragment : Fragment(R.layout.sdk_pay_web_payment_fragment), BaseFragment {

    val viewModel by viewModels<SavedCardViewModel>()

    var webView: WebView? = null
    var errorView: View? = null

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kind 28 restores the page from "webViewState".
        outState.putBundle("webViewState", Bundle().apply { webView?.saveState(this) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.sdk_pay_payment_web_view)
        errorView = view.findViewById(R.id.sdk_pay_payment_error_view)
        PaymentActionHandler(28, this, savedInstanceState).invoke(PaymentEventType.Open)
    }

    override fun onDestroyView() {
        webView = null
        errorView = null
        super.onDestroyView()
    }
}

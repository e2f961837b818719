package app.payment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The pay web views' client; kind 4: the security-check page (first = SecurityCheckFragment,
 * second = its Url), whose main page failing to load is the check's web error; kind 3: the
 * saved-card 3-DS page (first = its WebView, second = PurchaseWithSavedCardFragment), which ends
 * by going to the redirect page of success or of failure; kind 2: the new-card payment page
 * (first = its WebView, second = PurchaseWithNewCardFragment), which ends the same way, and whose
 * main page failing to load shows the screen's error view; kind 1: the mobile-account payment page
 * (first = its WebView, second = SubscriptionFragment), which ends and fails to load the same way;
 * kind 0: the authorization page (first = WebPaymentFragment, second = its Url), loaded as it is.
 */
class WebViewClientImpl(val kind: Int, val first: Any?, val second: Any?) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if ((kind !in 1..3) || !url.startsWith(REDIRECT)) return false
        if (kind == 1) {
            (second as SubscriptionFragment).viewModel.value.onPaymentPageFinished(url.startsWith("${REDIRECT}success"))
            return true
        }
        val viewModel = if (kind == 2) (second as PurchaseWithNewCardFragment).viewModel else (second as PurchaseWithSavedCardFragment).viewModel
        viewModel.onPaymentPageFinished(url.startsWith("${REDIRECT}success"))
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (kind == 4 && request.isForMainFrame) {
            (first as SecurityCheckFragment).viewModel.handleWebError(error.description?.toString())
        }
        if (kind == 2 && request.isForMainFrame) {
            common.PaymentActionHandler(28, second, null).invoke(PaymentEventType.Error)
        }
        if (kind == 1 && request.isForMainFrame) {
            common.PaymentActionHandler(22, second, null).invoke(WebErrorState)
        }
    }

    companion object {
        const val REDIRECT = "https://api-m.rustore.ru/payment/redirect/"
    }
}

package app.payment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The pay web views' client; kind 4: the security-check page (first = SecurityCheckFragment,
 * second = its Url), whose main page failing to load is the check's web error; kind 3: the
 * saved-card 3-DS page (first = its WebView, second = PurchaseWithSavedCardFragment), which ends
 * by going to the redirect page of success or of failure.
 */
class WebViewClientImpl(val kind: Int, val first: Any?, val second: Any?) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (kind != 3 || !url.startsWith(REDIRECT)) return false
        (second as PurchaseWithSavedCardFragment).viewModel.onPaymentPageFinished(url.startsWith("${REDIRECT}success"))
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (kind == 4 && request.isForMainFrame) {
            (first as SecurityCheckFragment).viewModel.handleWebError(error.description?.toString())
        }
    }

    companion object {
        const val REDIRECT = "https://api-m.rustore.ru/payment/redirect/"
    }
}

package app.payment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The pay web views' client; kind 4: the security-check page (first = SecurityCheckFragment,
 * second = its Url), whose main page failing to load is the check's web error.
 */
class WebViewClientImpl(val kind: Int, val first: Any?, val second: Any?) : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (kind == 4 && request.isForMainFrame) {
            (first as SecurityCheckFragment).viewModel.handleWebError(error.description?.toString())
        }
    }
}

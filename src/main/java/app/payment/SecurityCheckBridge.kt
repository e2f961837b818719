package app.payment

import android.webkit.JavascriptInterface

/** The security-check page's bridge ("Android"): the page passed, asked to close, or failed. */
class SecurityCheckBridge(
    private val onSuccess: () -> Unit,
    private val onClose: () -> Unit,
    private val onError: (String?) -> Unit,
) {
    @JavascriptInterface
    fun handleSuccessPassing() = onSuccess()

    @JavascriptInterface
    fun close() = onClose()

    @JavascriptInterface
    fun handleWebError(message: String?) = onError(message)
}

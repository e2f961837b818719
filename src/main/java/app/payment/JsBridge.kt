package app.payment

import android.webkit.JavascriptInterface

// Object exposed to the WebView page; every message the page posts is passed to the handler.
class JsBridge(private val handler: (String) -> Unit) {
    /**
     * Without this annotation the page cannot call the method. WebView calls it on a background
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun postMessage(data: String) {
        handler(data)
    }
}

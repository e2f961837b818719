package app.payment;

import android.webkit.JavascriptInterface;

public final class PayJsBridge {

    public final FunctionRefInvoker onPayInfo;

    public final FunctionRefInvoker onError;

    public PayJsBridge(FunctionRefInvoker onPayInfo, FunctionRefInvoker onError) {
        this.onPayInfo = onPayInfo;
        this.onError = onError;
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public final void handleError(String str) {
        this.onError.invoke(str);
    }

    @JavascriptInterface
    public final void setPayInfo(String str) {
        this.onPayInfo.invoke(str);
    }
}

/*
 * Bridges a WebView page to Kotlin callbacks: each @JavascriptInterface method passes its string
 * argument straight to onPayInfo or onError.
 */
package app.payment;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayJsBridge {

    public final Function1<String, Unit> onPayInfo;

    public final Function1<String, Unit> onError;

    public PayJsBridge(Function1<String, Unit> onPayInfo, Function1<String, Unit> onError) {
        this.onPayInfo = onPayInfo;
        this.onError = onError;
    }

    /**
     * WebView calls these methods on its own background thread, so both callbacks run off the main
     * thread.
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

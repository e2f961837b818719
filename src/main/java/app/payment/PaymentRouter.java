package app.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Smallest form of the pay screens' router for the ERIP payment (the router's own file, with the
 * screens' navigation, replaces it): opens a URL in the browser.
 */
public final class PaymentRouter {

    public final Context context;

    public PaymentRouter(Context context) {
        this.context = context;
    }

    public final void openUrl(String paymentUrl) {
        // Any failure, such as no activity handling the URL, is swallowed, and the call then does
        // nothing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paymentUrl));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Starting an activity from a non-Activity
            // context requires this flag.
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        } catch (Throwable unused) {
        }
    }
}

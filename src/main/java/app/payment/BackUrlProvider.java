/*
 * Builds the SDK back-redirect Url from the scheme entry of a RedirectParams map, and fails with
 * ApplicationSchemeWasNotProvided when no scheme is present.
 */
package app.payment;

import java.util.Map;

import ru.rustore.sdk.pay.model.RuStorePaymentException;
import ru.rustore.sdk.pay.model.Url;

public final class BackUrlProvider {
    public final RedirectParams params;

    public BackUrlProvider(RedirectParams redirectParams) {
        // A null RedirectParams fails here with a NullPointerException; the map inside it may
        // still be null.
        redirectParams.getClass();
        this.params = redirectParams;
    }

    public final Url getBackUrl() {
        try {
            RedirectParams redirectParams = this.params;
            Map map = redirectParams.values;
            // A null map and a missing or null scheme entry both fall through to the exception
            // below. Otherwise the scheme's toString is joined to the fixed back suffix, so a
            // scheme myapp becomes myapp followed by that suffix.
            if (map != null) {
                Object str = map.get("scheme");
                if (str != null) {
                    return new Url(str + "://rustore/sdkPay/back");
                }
            }
            throw new RuStorePaymentException.ApplicationSchemeWasNotProvided();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows the given throwable unchanged without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

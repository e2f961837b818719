/*
 * Checked exception that carries the URL of a security check, with a fixed message saying an
 * unauthorized user must pass it.
 */
package app.payment;

import ru.rustore.sdk.pay.model.Url;

public final class SecurityCheckException extends Exception {

    public final Url securityCheckUrl;

    public SecurityCheckException(Url securityCheckUrl) {
        super("Unauthorized user must pass security check.");
        this.securityCheckUrl = securityCheckUrl;
    }
}

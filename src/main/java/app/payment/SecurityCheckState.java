/*
 * Value object holding one security-check Url. Equality, hash code and string form all come only
 * from that URL, so two states with equal URLs are interchangeable, for example as map keys.
 */
package app.payment;

import ru.rustore.sdk.pay.model.Url;

public final class SecurityCheckState {

    public final Url securityCheckUrl;

    public SecurityCheckState(Url url) {
        this.securityCheckUrl = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SecurityCheckState) && this.securityCheckUrl.equals(((SecurityCheckState) obj).securityCheckUrl);
    }

    @Override
    public final int hashCode() {
        return this.securityCheckUrl.hashCode();
    }

    @Override
    public final String toString() {
        return "SecurityCheckState(securityCheckUrl=" + this.securityCheckUrl + ")";
    }
}

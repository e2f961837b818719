/*
 * Immutable purchase outcome for a completed application purchase, pairing the ApplicationPurchase
 * with a flag that tells whether sandbox mode was on. Equality, hashing and the string form use
 * both fields.
 */
package app.payment;


public final class ApplicationPurchaseSuccess extends PurchaseOutcome {

    public final ApplicationPurchase applicationPurchase;

    public final boolean sandboxEnabled;

    public ApplicationPurchaseSuccess(ApplicationPurchase applicationPurchase, boolean z) {
        this.applicationPurchase = applicationPurchase;
        this.sandboxEnabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ApplicationPurchaseSuccess) && this.applicationPurchase.equals(((ApplicationPurchaseSuccess) obj).applicationPurchase) && this.sandboxEnabled == ((ApplicationPurchaseSuccess) obj).sandboxEnabled;
    }

    @Override
    public final int hashCode() {
        // The purchase hash times 31, plus the flag's hash (1231 for true, 1237 for false); a
        // purchase hash of 1 with sandbox on gives 31+1231 = 1262.
        return Boolean.hashCode(this.sandboxEnabled) + (this.applicationPurchase.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ApplicationPurchaseSuccess(applicationPurchase=");
        sb.append(this.applicationPurchase);
        sb.append(", sandboxEnabled=");
        return sb.append(this.sandboxEnabled).append(')').toString();
    }
}

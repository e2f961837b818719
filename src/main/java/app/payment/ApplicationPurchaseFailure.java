/*
 * Immutable purchase outcome for a failed application purchase. It holds the FailureResult plus
 * two flags: whether the purchase can be restarted and whether it ran in sandbox mode. Equality,
 * hashing and the string form cover all three fields.
 */
package app.payment;


public final class ApplicationPurchaseFailure extends PurchaseOutcome {

    public final FailureResult failureResult;

    public final boolean restartPurchaseAvailable;

    public final boolean sandboxEnabled;

    public ApplicationPurchaseFailure(FailureResult failureResult, boolean z, boolean z2) {
        this.failureResult = failureResult;
        this.restartPurchaseAvailable = z;
        this.sandboxEnabled = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ApplicationPurchaseFailure) && this.failureResult.equals(((ApplicationPurchaseFailure) obj).failureResult) && this.restartPurchaseAvailable == ((ApplicationPurchaseFailure) obj).restartPurchaseAvailable && this.sandboxEnabled == ((ApplicationPurchaseFailure) obj).sandboxEnabled;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31. Boolean.hashCode gives 1231
        // for true and 1237 for false, so a failureResult hash of 0 with restart true and sandbox
        // false yields (0*31+1231)*31+1237 = 39398.
        return Boolean.hashCode(this.sandboxEnabled) + (this.failureResult.hashCode() * 31 + Boolean.hashCode(this.restartPurchaseAvailable)) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ApplicationPurchaseFailure(failureResult=").append(this.failureResult).append(", restartPurchaseAvailable=").append(this.restartPurchaseAvailable).append(", sandboxEnabled=").append(this.sandboxEnabled).append(')').toString();
    }
}

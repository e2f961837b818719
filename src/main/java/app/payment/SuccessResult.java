/*
 * Result implementation that wraps a successful ApplicationPurchase. Equality and hash code
 * delegate to that purchase, and toString prints Success(value=...).
 */
package app.payment;

public final class SuccessResult implements Result {

    public final ApplicationPurchase value;

    public SuccessResult(ApplicationPurchase applicationPurchase) {
        this.value = applicationPurchase;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SuccessResult) && this.value.equals(((SuccessResult) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(value=" + this.value + ")";
    }
}

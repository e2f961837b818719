/*
 * SubscriptionPrice pairing a price string with a SubscriptionInterval, printed by toString under
 * the Standard label; two instances are equal when both parts are equal.
 */
package app.payment;

public final class StandardPromo implements SubscriptionPrice {
    public final SubscriptionInterval interval;
    public final String price;

    /**
     * Takes the price first and the interval second, the reverse of the field order.
     */
    public StandardPromo(String str, SubscriptionInterval interval) {
        this.price = str;
        this.interval = interval;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StandardPromo)) {
            return false;
        }
        StandardPromo standardPromo = (StandardPromo) obj;
        return this.price.equals(standardPromo.price) && this.interval.equals(standardPromo.interval);
    }

    public final int hashCode() {
        // Example: price hash 4 and interval hash 1 give 4 * 31 + 1 = 125.
        return this.interval.hashCode() + (this.price.hashCode() * 31);
    }

    public final String toString() {
        return "Standard(price=" + this.price + ", interval=" + this.interval + ')';
    }
}

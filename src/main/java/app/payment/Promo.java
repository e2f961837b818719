/*
 * SubscriptionPrice pairing a price string with a SubscriptionInterval; two instances are equal
 * when both parts are equal.
 */
package app.payment;

public final class Promo implements SubscriptionPrice {
    public final SubscriptionInterval interval;
    public final String price;

    /**
     * Takes the price first and the interval second, the reverse of the field order.
     */
    public Promo(String str, SubscriptionInterval interval) {
        this.price = str;
        this.interval = interval;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Promo)) {
            return false;
        }
        Promo promo = (Promo) obj;
        return this.price.equals(promo.price) && this.interval.equals(promo.interval);
    }

    public final int hashCode() {
        // Example: price hash 2 and interval hash 3 give 2 * 31 + 3 = 65.
        return this.interval.hashCode() + (this.price.hashCode() * 31);
    }

    public final String toString() {
        return "Promo(price=" + this.price + ", interval=" + this.interval + ')';
    }
}

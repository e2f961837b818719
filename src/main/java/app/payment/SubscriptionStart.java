/*
 * Subscription variant that describes a start offer as a preformatted price string plus its
 * SubscriptionInterval. Equality and hashing use both fields, and toString prints it as
 * Start(...).
 */
package app.payment;

public final class SubscriptionStart implements SubscriptionVariant {

    public final String price;

    public final SubscriptionInterval interval;

    public SubscriptionStart(String str, SubscriptionInterval subscriptionInterval) {
        this.price = str;
        this.interval = subscriptionInterval;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SubscriptionStart) && this.price.equals(((SubscriptionStart) obj).price) && this.interval.equals(((SubscriptionStart) obj).interval);
    }

    @Override
    public final int hashCode() {
        // The price hash times 31, plus the interval hash; for example, a price hash of 2 and an
        // interval hash of 5 give 67.
        return this.interval.hashCode() + (this.price.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Start(price=" + this.price + ", interval=" + this.interval + ")";
    }
}

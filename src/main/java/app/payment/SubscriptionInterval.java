package app.payment;

/**
 * The billing interval of a subscription price (Promo, StandardPromo, SubscriptionStart).
 */
public interface SubscriptionInterval {
}

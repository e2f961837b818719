package app.payment;

/**
 * A subscription's price: Promo, StandardPromo and SubscriptionStart (TariffMapper).
 */
public interface SubscriptionPrice {
}

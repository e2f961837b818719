package app.payment;

/**
 * The subscription price under the name SubscriptionStart uses; one type with SubscriptionPrice.
 */
public interface SubscriptionVariant extends SubscriptionPrice {
}

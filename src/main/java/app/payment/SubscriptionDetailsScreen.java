package app.payment;

/**
 * The subscription details page (PageFactory slot 3; ConsentArgs).
 */
public final class SubscriptionDetailsScreen {
}

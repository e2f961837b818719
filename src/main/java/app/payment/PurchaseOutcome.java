package app.payment;

/**
 * The outcome of a purchase the sheet shows (ApplicationPurchaseSuccess, ApplicationPurchaseFailure).
 */
public abstract class PurchaseOutcome {
}

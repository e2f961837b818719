package app.payment;

/**
 * A purchase made in the app (ApplicationPurchaseSuccess, SuccessResult).
 */
public final class ApplicationPurchase {
}

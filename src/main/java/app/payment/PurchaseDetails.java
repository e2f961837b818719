package app.payment;

/**
 * Marker type of the purchase details (PurchaseBundle, PaymentActionHandler).
 */
public interface PurchaseDetails {
}

package app.payment;

/**
 * Marker type of a receipt (NoOpReceipt).
 */
public interface Receipt {
}

package app.payment;

/**
 * Marker type of a purchase screen's state (PurchaseBundle, PayClickListener).
 */
public interface PurchaseState {
}

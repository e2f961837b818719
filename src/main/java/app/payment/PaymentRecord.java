package app.payment;

/**
 * A payment (PaymentPair).
 */
public interface PaymentRecord {
}

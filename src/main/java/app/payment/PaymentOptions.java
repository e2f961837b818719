package app.payment;

/**
 * The options of a payment (PaymentParams).
 */
public interface PaymentOptions {
}

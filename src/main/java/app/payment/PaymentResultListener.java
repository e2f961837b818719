package app.payment;

/**
 * Listener of a payment's result (PaymentPair).
 */
public interface PaymentResultListener {
}

package app.payment;

/**
 * Declares no methods; DefaultPaymentListener is the shared implementation.
 */
public interface PaymentListener {
}

package app.payment;

/**
 * Marker type of the payment strategies (DefaultPaymentStrategy, SilentPaymentStrategy).
 */
public interface PaymentStrategy {
}

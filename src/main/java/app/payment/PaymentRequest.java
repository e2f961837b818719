package app.payment;

/**
 * A payment request to confirm (ConfirmationParams).
 */
public interface PaymentRequest {
}

package app.payment;

/**
 * The payment details the confirm step shows (ConfirmState).
 */
public interface PaymentDetails {
}

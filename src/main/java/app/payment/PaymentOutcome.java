/*
 * Marker interface for payment outcomes such as SuccessOutcome and StatusError.
 */
package app.payment;

public interface PaymentOutcome {
}

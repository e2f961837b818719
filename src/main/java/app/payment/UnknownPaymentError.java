/*
 * Shared PaymentErrorType with no data, reached through INSTANCE.
 */
package app.payment;

public final class UnknownPaymentError implements PaymentErrorType {
    public static final UnknownPaymentError INSTANCE = new UnknownPaymentError();
}

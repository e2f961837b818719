/*
 * Pairs a non-null payment record with a result listener; the listener may be null, because only
 * the record is checked.
 */
package app.payment;

public final class PaymentPair {
    public final PaymentRecord payment;
    public final PaymentResultListener resultListener;

    public PaymentPair(PaymentRecord sBPPayment, PaymentResultListener paymentResultListener) {
        sBPPayment.getClass();
        this.payment = sBPPayment;
        this.resultListener = paymentResultListener;
    }
}

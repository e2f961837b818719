/*
 * Holds the non-null PaymentSubject that payment events are published through.
 */
package app.payment;

public final class SubjectHolder {
    public final PaymentSubject subject;

    public SubjectHolder(PaymentSubject paymentSubject) {
        paymentSubject.getClass();
        this.subject = paymentSubject;
    }
}

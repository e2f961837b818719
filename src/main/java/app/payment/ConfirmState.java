/*
 * Pairs PaymentDetails with a SubjectHolder; getClass() calls reject a null for either with
 * NullPointerException.
 */
package app.payment;

public final class ConfirmState {
    public final PaymentDetails details;
    public final SubjectHolder subject;

    public ConfirmState(PaymentDetails details, SubjectHolder subject) {
        details.getClass();
        subject.getClass();
        this.details = details;
        this.subject = subject;
    }
}

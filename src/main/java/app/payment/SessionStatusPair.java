/*
 * Pairs a payment session with a consent state. Only the session is null-checked, so the status
 * may be null.
 */
package app.payment;

public final class SessionStatusPair {
    public final PaymentSession session;

    public final ConsentState status;

    public SessionStatusPair(PaymentSession session, ConsentState status) {
        session.getClass();

        this.session = session;

        this.status = status;
    }
}

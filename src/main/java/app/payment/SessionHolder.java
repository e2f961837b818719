/*
 * Holds a payment router; a null router throws NullPointerException in the constructor.
 */
package app.payment;

public final class SessionHolder {
    public final PaymentRouter session;

    public SessionHolder(PaymentRouter session) {
        session.getClass();

        this.session = session;
    }
}

/*
 * Shared PaymentListener with no members of its own, reached through INSTANCE.
 */
package app.payment;

public final class DefaultPaymentListener implements PaymentListener {
    public static final DefaultPaymentListener INSTANCE = new DefaultPaymentListener();
}

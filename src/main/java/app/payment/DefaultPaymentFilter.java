/*
 * Stateless PaymentMarker implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultPaymentFilter implements PaymentMarker {
    public static final DefaultPaymentFilter INSTANCE = new DefaultPaymentFilter();
}

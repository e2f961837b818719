/*
 * Stateless PaymentMarker2 implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultSbpFlow implements PaymentMarker2 {
    public static final DefaultSbpFlow INSTANCE = new DefaultSbpFlow();
}

/*
 * Stateless PaymentMarker2 implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultPromoAction implements PaymentMarker2 {
    public static final DefaultPromoAction INSTANCE = new DefaultPromoAction();
}

/*
 * Stateless PaymentEffect implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultCouponState implements PaymentEffect {
    public static final DefaultCouponState INSTANCE = new DefaultCouponState();
}

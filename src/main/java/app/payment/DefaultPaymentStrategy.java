/*
 * Stateless PaymentStrategy with no members, exposed as one shared INSTANCE.
 */
package app.payment;

public final class DefaultPaymentStrategy implements PaymentStrategy {

    public static final DefaultPaymentStrategy INSTANCE = new DefaultPaymentStrategy();
}

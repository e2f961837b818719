/*
 * Stateless PaymentStrategy with no members, exposed as one shared INSTANCE.
 */
package app.payment;

public final class SilentPaymentStrategy implements PaymentStrategy {

    public static final SilentPaymentStrategy INSTANCE = new SilentPaymentStrategy();
}

/*
 * Stateless PaymentOption implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultResult implements PaymentOption {
    public static final DefaultResult INSTANCE = new DefaultResult();
}

/*
 * Memberless PaymentItem implementation, exposed as one shared INSTANCE.
 */
package app.payment;

public final class EmptyPaymentItem implements PaymentItem {

    public static final EmptyPaymentItem INSTANCE = new EmptyPaymentItem();
}

/*
 * Memberless Receipt implementation, exposed as one shared INSTANCE.
 */
package app.payment;

public final class NoOpReceipt implements Receipt {

    public static final NoOpReceipt INSTANCE = new NoOpReceipt();
}

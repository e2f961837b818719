/*
 * Holds a PaymentRouter; getClass() rejects a null router with NullPointerException.
 */
package app.payment;

public final class ExtrasHolder {
    public final PaymentRouter router;

    public ExtrasHolder(PaymentRouter router) {
        router.getClass();
        this.router = router;
    }
}

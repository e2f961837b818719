/*
 * Holds a PaymentRouter; getClass() rejects a null router with NullPointerException.
 */
package app.payment;

public final class UseCaseHolder {
    public final PaymentRouter router;

    public UseCaseHolder(PaymentRouter router) {
        router.getClass();
        this.router = router;
    }
}

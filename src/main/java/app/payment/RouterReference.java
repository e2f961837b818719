/*
 * Holds a non-null PaymentRouter, checked when constructed.
 */
package app.payment;

public final class RouterReference {
    public final PaymentRouter router;

    public RouterReference(PaymentRouter router) {
        router.getClass();
        this.router = router;
    }
}

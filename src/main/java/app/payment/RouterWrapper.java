/*
 * Holds a PaymentRouter and rejects a null one with NullPointerException.
 */
package app.payment;

public final class RouterWrapper {
    public final PaymentRouter router;

    public RouterWrapper(PaymentRouter router) {
        router.getClass();
        this.router = router;
    }
}

/*
 * Holds a PaymentRouter in one final field so it can be passed as a single value.
 */
package app.payment;

public final class RouterHolder {

    public final PaymentRouter router;

    public RouterHolder(PaymentRouter paymentRouter) {
        this.router = paymentRouter;
    }
}

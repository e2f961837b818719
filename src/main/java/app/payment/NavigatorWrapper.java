/*
 * Holds a non-null PaymentRouter, checked at construction, as the navigator field.
 */
package app.payment;

public final class NavigatorWrapper {
    public final PaymentRouter navigator;

    public NavigatorWrapper(PaymentRouter navigator) {
        navigator.getClass();
        this.navigator = navigator;
    }
}

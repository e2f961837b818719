/*
 * Pairs a PaymentConfig with a PaymentLauncher; the constructor rejects a null for either with a
 * NullPointerException.
 */
package app.payment;

public final class CheckoutParams {
    public final PaymentConfig config;
    public final PaymentLauncher launcher;

    public CheckoutParams(PaymentConfig config, PaymentLauncher launcher) {
        config.getClass();
        launcher.getClass();
        this.config = config;
        this.launcher = launcher;
    }
}

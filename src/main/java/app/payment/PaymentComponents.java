/*
 * Pairs a PaymentService with its PaymentConfig in two final fields set once at construction.
 */
package app.payment;

public final class PaymentComponents {

    public final PaymentService service;

    public final PaymentConfig config;

    public PaymentComponents(PaymentService paymentService, PaymentConfig paymentConfig) {
        this.service = paymentService;
        this.config = paymentConfig;
    }
}

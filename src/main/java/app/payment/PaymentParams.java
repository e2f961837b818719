/*
 * Pairs PurchaseInfo with PaymentOptions; getClass() calls reject a null for either with
 * NullPointerException before any field is set.
 */
package app.payment;

public final class PaymentParams {
    public final PurchaseInfo purchase;
    public final PaymentOptions options;

    public PaymentParams(PurchaseInfo purchase, PaymentOptions options) {
        purchase.getClass();
        options.getClass();
        this.purchase = purchase;
        this.options = options;
    }
}

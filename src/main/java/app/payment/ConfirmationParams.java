/*
 * Pairs a PaymentRequest with an RsaPublicKeyParser and throws NullPointerException at
 * construction if either is null.
 */
package app.payment;

public final class ConfirmationParams {
    public final PaymentRequest request;
    public final RsaPublicKeyParser options;

    public ConfirmationParams(PaymentRequest request, RsaPublicKeyParser options) {
        request.getClass();
        options.getClass();
        this.request = request;
        this.options = options;
    }
}

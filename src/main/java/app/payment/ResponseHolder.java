/*
 * Holds a purchase session holder; a null holder throws NullPointerException in the constructor.
 */
package app.payment;

public final class ResponseHolder {
    public final PurchaseSessionHolder response;

    public ResponseHolder(PurchaseSessionHolder response) {
        response.getClass();

        this.response = response;
    }
}

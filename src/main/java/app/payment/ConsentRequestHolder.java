/*
 * Holds the request factory for consent calls; a null factory throws NullPointerException in the
 * constructor.
 */
package app.payment;

public final class ConsentRequestHolder {
    public final RequestFactory request;

    public ConsentRequestHolder(RequestFactory request) {
        request.getClass();

        this.request = request;
    }
}

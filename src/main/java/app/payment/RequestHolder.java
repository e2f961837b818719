package app.payment;

public final class RequestHolder {
    public final RequestFactory request;

    public RequestHolder(RequestFactory request) {
        // A null request factory throws here rather than later when used.
        request.getClass();

        this.request = request;
    }
}

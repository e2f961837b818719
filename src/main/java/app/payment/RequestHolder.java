package app.payment;

public final class RequestHolder {
    public final RequestFactory request;

    public RequestHolder(RequestFactory request) {
        // A null request factory throws here rather than later when used.
        request.getClass();

        this.request = request;
    }

    /** Where the bank-list request (ProviderLambda kind 6) reads this install's stored identifier. */
    public InstallIdProvider installIdProvider;

    public RequestHolder(RequestFactory request, InstallIdProvider installIdProvider) {
        this(request);
        this.installIdProvider = installIdProvider;
    }
}

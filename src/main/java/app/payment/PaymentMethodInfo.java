package app.payment;

import java.util.Map;

public interface PaymentMethodInfo {

    /**
     * The map is raw-typed, so implementers decide its key and value types.
     */
    Map getExtras();

    String getIconUrl();

    String getTitle();

    /** Path of the request, appended to the base URL as plain text. */
    default String path() {
        return getTitle();
    }

    /** HTTP method of the request. */
    default String method() {
        return getIconUrl();
    }

    /** The request's own headers, applied after the SDK headers. */
    @SuppressWarnings("unchecked")
    default Map<String, String> headers() {
        return (Map<String, String>) getExtras();
    }
}

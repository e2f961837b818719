package app.payment;

import java.util.Map;

public interface RequestType {

    /** The request's own headers, applied after the SDK headers. */
    Map<String, String> headers();

    /** HTTP method of the request. */
    String method();

    /** Path of the request, appended to the base URL as plain text. */
    String path();
}

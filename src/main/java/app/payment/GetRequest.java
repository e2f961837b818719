/*
 * Describes an HTTP GET as a RequestType. path() returns the endpoint, method() returns the fixed
 * "GET" and headers() returns the map given at construction. Two requests are equal when both
 * endpoint and headers are equal.
 */
package app.payment;

import java.util.Map;

public final class GetRequest implements RequestType {
    public final String urlEndpoint;
    /**
     * Stored as Object and cast back to Map in headers(); equals and hashCode call methods on it,
     * so it must be non-null.
     */
    public final Object headers;

    public GetRequest(String urlEndpoint, Map<String, String> headers) {
        this.urlEndpoint = urlEndpoint;
        this.headers = headers;
    }

    @Override
    public final String path() {
        return this.urlEndpoint;
    }

    @Override
    public final String method() {
        return "GET";
    }

    @Override
    public final Map headers() {
        return (Map) this.headers;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GetRequest)) return false;
        GetRequest that = (GetRequest) o;
        if (!urlEndpoint.equals(that.urlEndpoint)) return false;
        if (!headers.equals(that.headers)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = urlEndpoint.hashCode();
        // Example: endpoint hash 2 and headers hash 5 give 31 * 2 + 5 = 67.
        result = 31 * result + headers.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Get(urlEndpoint=" + this.urlEndpoint + ", headers=" + this.headers + ')';
    }
}

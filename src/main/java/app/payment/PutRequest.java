/*
 * Describes an HTTP PUT as a RequestType with an endpoint and a body. method() is the fixed "PUT",
 * and the request carries no headers.
 */
package app.payment;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class PutRequest implements RequestType {
    public final String urlEndpoint;
    public final String body;

    /**
     * The first argument is the endpoint and the second is the body.
     */
    public PutRequest(String str, String str2) {
        this.urlEndpoint = str;
        this.body = str2;
    }

    @Override
    public final String path() {
        return this.urlEndpoint;
    }

    @Override
    public final String method() {
        return "PUT";
    }

    @Override
    public final Map headers() {
        // Headers are always the shared emptyMap() instance for PUT.
        return MapsKt.emptyMap();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PutRequest)) {
            return false;
        }
        PutRequest putRequest = (PutRequest) obj;
        // The emptyMap() comparison is always true, so equality rests on urlEndpoint and body.
        return this.urlEndpoint.equals(putRequest.urlEndpoint) && MapsKt.emptyMap().equals(MapsKt.emptyMap()) && this.body.equals(putRequest.body);
    }

    public final int hashCode() {
        // 961 is 31 * 31. The headers term of a three-field hash drops out because an empty map
        // hashes to 0. Example: endpoint hash 1 and body hash 2 give 961 + 2 = 963.
        return this.body.hashCode() + (this.urlEndpoint.hashCode() * 961);
    }

    public final String toString() {
        return "Put(urlEndpoint=" + this.urlEndpoint + ", headers=" + MapsKt.emptyMap() + ", body=" + this.body + ')';
    }
}

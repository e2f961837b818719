/*
 * Immutable value holding a request URL, the HTTP response code and the response body, with
 * equality, hashing and a readable toString over all three fields.
 */
package app.events;


import java.net.URL;

public final class NetworkRequestResult {
    public final URL requestUrl;
    public final int responseCode;
    public final String responseBody;

    public NetworkRequestResult(URL url, int i, String str) {
        this.requestUrl = url;
        this.responseCode = i;
        this.responseBody = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkRequestResult)) {
            return false;
        }
        NetworkRequestResult networkRequestResult = (NetworkRequestResult) obj;
        // All three fields must match. requestUrl and responseBody are dereferenced on this side,
        // so they are expected to be non-null.
        return this.requestUrl.equals(networkRequestResult.requestUrl) && this.responseCode == networkRequestResult.responseCode && this.responseBody.equals(networkRequestResult.responseBody);
    }

    public final int hashCode() {
        // Equal to (url*31 + code)*31 + body; for example url hash 1, code 200 and body hash 0
        // give (31 + 200) * 31 = 7161.
        return this.responseBody.hashCode() + (this.requestUrl.hashCode() * 31 + Integer.hashCode(this.responseCode)) * 31;
    }

    public final String toString() {
        URL url = this.requestUrl;
        int i = this.responseCode;
        String str = this.responseBody;
        StringBuilder sb2 = new StringBuilder("NetworkRequestResult(requestUrl=");
        sb2.append(url);
        sb2.append(", responseCode=");
        sb2.append(i);
        sb2.append(", responseBody=");
        return sb2.append(str).append(')').toString();
    }
}

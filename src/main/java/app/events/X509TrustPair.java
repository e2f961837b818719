/*
 * Immutable pair of an X509TrustManager and its X509TrustManagerExtensions, with value equality,
 * hashing and toString over both.
 */
package app.events;

import android.net.http.X509TrustManagerExtensions;

import javax.net.ssl.X509TrustManager;

public final class X509TrustPair {
    public final X509TrustManager trustManager;
    public final X509TrustManagerExtensions trustExtensions;

    public X509TrustPair(X509TrustManager x509TrustManager, X509TrustManagerExtensions x509TrustManagerExtensions) {
        this.trustManager = x509TrustManager;
        this.trustExtensions = x509TrustManagerExtensions;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof X509TrustPair)) {
            return false;
        }
        X509TrustPair x509TrustPair = (X509TrustPair) obj;
        // Equal only when both components are equal. Each is dereferenced on this side, so neither
        // may be null.
        return this.trustManager.equals(x509TrustPair.trustManager) && this.trustExtensions.equals(x509TrustPair.trustExtensions);
    }

    public final int hashCode() {
        // Computed as manager*31 + extensions; for example hashes 2 and 5 give 2 * 31 + 5 = 67.
        return this.trustExtensions.hashCode() + (this.trustManager.hashCode() * 31);
    }

    public final String toString() {
        X509TrustManager x509TrustManager = this.trustManager;
        X509TrustManagerExtensions x509TrustManagerExtensions = this.trustExtensions;
        StringBuilder sb2 = new StringBuilder("X509TrustPair(trustManager=");
        sb2.append(x509TrustManager);
        sb2.append(", trustExtensions=");
        sb2.append(x509TrustManagerExtensions);
        // The output reads X509TrustPair(trustManager=..., trustExtensions=...), using each
        // component's own toString.
        sb2.append(")");
        return sb2.toString();
    }
}

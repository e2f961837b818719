/*
 * Pairs a set of entries with an optional certificate chain cleaner and compares both by value.
 */
package app.network

import okhttp3.internal.tls.CertificateChainCleaner

class RouteFilter(
    val entries: Set<Any>,
    val verifier: CertificateChainCleaner?
) {

    override fun equals(other: Any?): Boolean {
        return other is RouteFilter &&
            other.entries == entries &&
            other.verifier == verifier
    }

    override fun hashCode(): Int {
        var result = 37
        result = 41 * result + entries.hashCode()
        // A null verifier adds 0, so the hash stays defined without a cleaner.
        result = 41 * result + (verifier?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * DEFAULT has no entries and no verifier, and as a JvmField it is a plain static field to
         * Java callers.
         */
        @JvmField
        val DEFAULT: RouteFilter = RouteFilter(ArrayList<Any>().toSet(), null)
    }
}

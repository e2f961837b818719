/*
 * Accepts a TLS host only if it equals the URL's host; outside mode 1 a null host throws.
 */
package app.events

import java.net.URL
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class HostMatcher(private val url: URL, private val mode: Int) : HostnameVerifier {

    override fun verify(host: String?, session: SSLSession?): Boolean = when (mode) {
        1 -> host == url.host
        else -> host!! == url.host
    }
}

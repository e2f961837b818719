/*
 * Builds an X509TrustManager that accepts a chain when any of its delegates accepts it. The
 * delegates are the platform default one and, when any certificates were parsed, one over an
 * in-memory key store of the given PEM texts. Checks try the delegates in order and rethrow the
 * last rejection; the accepted issuers are those of all delegates combined.
 */
package ru.rustore.sdk.install.referrer.internal.data.vkr.ssl

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trusts a server chain when the system trust store or the bundled certificates (PEM texts) trust
 * it. Client chains are checked against the same set.
 */
class CompositeX509TrustManagerApi24(pems: List<String>) : X509TrustManager {
    private val managers: List<X509TrustManager>

    init {
        // Loading with null creates an empty key store. One PEM text may hold several
        // certificates, each stored under its list index and position, for example bundled-1-0.
        val bundled = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        val factory = CertificateFactory.getInstance("X.509")
        pems.forEachIndexed { index, pem ->
            factory.generateCertificates(pem.byteInputStream()).forEachIndexed { i, cert ->
                bundled.setCertificateEntry("bundled-$index-$i", cert)
            }
        }
        // The default manager always comes first; with no parsed certificates it is the only one.
        managers = listOfNotNull(trustManager(null), if (bundled.size() > 0) trustManager(bundled) else null)
    }

    private fun trustManager(store: KeyStore?): X509TrustManager {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null store makes the factory use the system's default trust store.
        tmf.init(store)
        return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        check { it.checkClientTrusted(chain, authType) }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        check { it.checkServerTrusted(chain, authType) }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        managers.flatMap { it.acceptedIssuers.asList() }.toTypedArray()

    private fun check(block: (X509TrustManager) -> Unit) {
        var last: CertificateException? = null
        for (manager in managers) {
            try {
                block(manager)
                return
            } catch (e: CertificateException) {
                last = e
            }
        }
        throw last ?: CertificateException("no trust manager")
    }
}

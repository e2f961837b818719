/*
 * Builds a TLS socket factory whose trust managers accept only server chains that lead to the
 * given PEM certificates. It does this by loading those certificates into an empty in-memory key
 * store.
 */
package app.payment

import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * Builds the pay client's TLS socket factory: it trusts exactly the given PEM certificates (the
 * bundled R.raw.sdk_pay_* anchors), not the system's store.
 */
object TrustedSocketFactory {
    @JvmStatic
    fun create(pemCertificates: List<String>): SSLSocketFactory {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // load(null, null) creates an empty store, and it must come first because
        // setCertificateEntry throws on an uninitialized key store.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        pemCertificates.forEachIndexed { index, pem ->
            val certificate = certificateFactory.generateCertificate(ByteArrayInputStream(pem.toByteArray(Charsets.US_ASCII)))
            // Aliases only need to be distinct, so two certificates become "anchor0" and
            // "anchor1".
            keyStore.setCertificateEntry("anchor$index", certificate)
        }
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        // The key managers are null, so the client presents no certificate of its own.
        return SSLContext.getInstance("TLS").apply { init(null, trustManagerFactory.trustManagers, null) }.socketFactory
    }
}

package app.payment

import java.security.Security

/**
 * The pay backend stand-in as the pay tests use it: the pay settings point at it, the device
 * keystore is installed, and a test's own answers for a path (one, or a sequence with status codes,
 * the last one repeated) come before the stand-in's; each request is kept as "METHOD uri body".
 */
class TestPayBackend {
    val server = LocalPayBackend()
    val routes = HashMap<String, String>()
    val answers = HashMap<String, ArrayDeque<Pair<Int, String>>>()
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()

    init {
        server.overlay = { method, uri, _, body ->
            synchronized(requests) {
                requests += listOfNotNull(method, uri, body.ifEmpty { null }).joinToString(" ")
                answers[uri]?.let { if (it.size > 1) it.removeFirst() else it.first() } ?: routes[uri]?.let { 200 to it }
            }
        }
        System.setProperty("app.payment.baseUrl", server.baseUrl)
        System.setProperty("app.payment.trustedCertificate", server.certificate.path)
        Security.addProvider(FakeAndroidKeyStore())
    }

    fun stop() {
        server.stop()
        System.clearProperty("app.payment.baseUrl")
        System.clearProperty("app.payment.trustedCertificate")
        Security.removeProvider("AndroidKeyStore")
        FakeAndroidKeyStore.keys.clear()
    }
}

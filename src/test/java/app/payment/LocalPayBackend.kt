package app.payment

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.Security
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * A local pay backend over TLS for the payment screens' tests: a fresh certificate the run trusts
 * through the pay settings, an anonymous session, and one answer per path (or a sequence of answers
 * with their status codes, the last one repeated); each request is kept as "METHOD uri body".
 */
class LocalPayBackend {
    val routes = HashMap<String, String>()
    val answers = HashMap<String, ArrayDeque<Pair<Int, String>>>()
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val server: HttpsServer

    init {
        val dir = File(System.getProperty("java.io.tmpdir"), "pay-screens-" + System.nanoTime()).apply { mkdirs() }
        val store = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        fun run(vararg command: String) = ProcessBuilder(*command).redirectErrorStream(true).start().let { it.inputStream.bufferedReader().readText().also { _ -> it.waitFor() } }
        run(keytool, "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret")
        File(dir, "server.pem").writeText(run(keytool, "-exportcert", "-rfc", "-alias", "srv", "-keystore", store.path, "-storepass", "secret"))
        val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) })
            createContext("/") { exchange ->
                val uri = exchange.requestURI.toString()
                val (code, text) = synchronized(requests) {
                    requests += listOfNotNull(exchange.requestMethod, uri, exchange.requestBody.reader().readText().ifEmpty { null }).joinToString(" ")
                    answers[uri]?.let { if (it.size > 1) it.removeFirst() else it.first() } ?: routes[uri]?.let { 200 to it } ?: (404 to "{}")
                }
                val body = text.toByteArray()
                exchange.sendResponseHeaders(code, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val base = "https://127.0.0.1:${server.address.port}/"
        System.setProperty("app.payment.baseUrl", base)
        System.setProperty("app.payment.trustedCertificate", File(dir, "server.pem").path)
        // The anonymous user's id is kept encrypted with a device keystore key.
        Security.addProvider(FakeAndroidKeyStore())
        routes["/v2/monetization/api/token/anonymous"] = """{"body":{"url":"$base","jwe":"j1","localUserId":"u1"}}"""
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("app.payment.baseUrl")
        System.clearProperty("app.payment.trustedCertificate")
        Security.removeProvider("AndroidKeyStore")
        FakeAndroidKeyStore.keys.clear()
    }
}

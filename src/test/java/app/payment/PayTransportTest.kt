package app.payment

import app.events.HostMatcher
import app.hknmtta.obdscan.R
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.JsonResponseReader
import payment.ResponseParser

/** TLS against the bundled anchors only, and an error answer read from the error stream. */
@RunWith(RobolectricTestRunner::class)
class PayTransportTest {

    private lateinit var server: HttpsServer
    private lateinit var serverPem: String

    @Before
    fun startServer() {
        // A local pay API stand-in with a fresh self-signed certificate for 127.0.0.1.
        val dir = File(System.getProperty("java.io.tmpdir"), "pay-tls-" + System.nanoTime()).apply { mkdirs() }
        val store = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        keytool(keytool, "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "secret")
        serverPem = keytool(keytool, "-exportcert", "-rfc", "-alias", "srv", "-keystore", store.path, "-storepass", "secret")
        val keyStore = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(context)
        server.createContext("/api/v1/purchases/p1") { exchange ->
            val body = """{"errorCode":"UNAUTHORIZED","message":"token expired","errorId":"e9"}""".toByteArray()
            exchange.sendResponseHeaders(401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun keytool(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { output }
        return output
    }

    private fun bundledAnchors(): List<String> {
        val resources = RuntimeEnvironment.getApplication().resources
        return R.raw::class.java.fields.filter { it.name.startsWith("sdk_pay_") }
            .map { field -> resources.openRawResource(field.getInt(null)).use { it.reader().readText() } }
            .filter { it.isNotEmpty() }
    }

    private fun call(anchors: List<String>): NetworkRequestResult {
        val url = URL("https://127.0.0.1:${server.address.port}/api/v1/purchases/p1")
        val connection = url.openConnection() as HttpsURLConnection
        connection.hostnameVerifier = HostMatcher(url, 3)
        connection.sslSocketFactory = TrustedSocketFactory.create(anchors)
        try {
            return JsonResponseReader.read(connection, ResponseParser())
        } finally {
            connection.disconnect()
        }
    }

    @Test
    fun serverOutsideTheAnchorsIsRefused() {
        assertEquals(6, bundledAnchors().size)
        assertThrows(SSLHandshakeException::class.java) { call(bundledAnchors()) }
    }

    @Test
    fun errorAnswerIsReadFromTheErrorStream() {
        val result = call(bundledAnchors() + serverPem)
        assertEquals(NetworkRequestResult(401, """{"errorCode":"UNAUTHORIZED","message":"token expired","errorId":"e9"}"""), result)
    }
}

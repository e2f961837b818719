/*
 * Checks the HTTPS path to the pay backend. Each call limits trust to a given list of PEM texts
 * through TrustedSocketFactory, checks the host with HostMatcher and reads the answer with
 * JsonResponseReader. With the bundled anchors alone, the local backend's handshake must fail.
 * With its own certificate added, the handshake succeeds, and a 401 answer still yields a status
 * and a parsable JSON body.
 */
package app.payment

import app.events.HostMatcher
import app.hknmtta.obdscan.R
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.JsonResponseReader
import payment.ResponseParser

/** TLS against the bundled anchors only, and an error answer read from the error stream. */
@RunWith(RobolectricTestRunner::class)
class PayTransportTest {

    // The pay backend stand-in, with its certificate made when it starts.
    private val server = LocalPayBackend()

    @After
    fun stopServer() = server.stop()

    private fun bundledAnchors(): List<String> {
        val resources = RuntimeEnvironment.getApplication().resources
        // Every raw resource whose field name starts with sdk_pay_ is found by reflection on R.raw
        // and read as text. Empty files are dropped, so the count of six in the first test counts
        // non-empty ones only.
        return R.raw::class.java.fields.filter { it.name.startsWith("sdk_pay_") }
            .map { field -> resources.openRawResource(field.getInt(null)).use { it.reader().readText() } }
            .filter { it.isNotEmpty() }
    }

    private fun call(anchors: List<String>): NetworkRequestResult {
        val url = URL(server.baseUrl + "api/v1/purchases/p1")
        val connection = url.openConnection() as HttpsURLConnection
        connection.hostnameVerifier = HostMatcher(url, 3)
        connection.sslSocketFactory = TrustedSocketFactory.create(anchors)
        try {
            return JsonResponseReader.read(connection, ResponseParser())
        } finally {
            // Runs in finally, so the connection is released also when the handshake throws.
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
        // Without a payment token the backend answers 401 and its error.
        val result = call(bundledAnchors() + server.certificate.readText())
        assertEquals(401 to "UNAUTHORIZED", result.statusCode to JSONObject(result.response).getString("errorCode"))
    }
}

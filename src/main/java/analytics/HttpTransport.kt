/*
 * Sends each upload as a single POST, with the URL and timeout read afresh from their sources on
 * every call. The status code decides the outcome: 2xx returns normally, 4xx throws
 * SkippableException, and anything else throws IOException. EventRepository maps these to Sent,
 * Rejected and FAILED.
 */
package analytics

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * POSTs JSON to the address given by urlSource, with the timeout (ms) from timeoutSource. A 2xx
 * answer is success, a 4xx one a SkippableException, anything else an IOException.
 */
class HttpTransport(
    private val urlSource: FlagConfigSource,
    private val timeoutSource: FlagConfigSource,
    private val logger: RemoteConfigSource,
    private val socketFactory: SSLSocketFactory,
) {

    fun post(body: String) {
        val connection = (urlSource.getValue() as URL).openConnection() as HttpURLConnection
        try {
            // The given socket factory applies only to HTTPS connections; plain HTTP uses the
            // default sockets.
            if (connection is HttpsURLConnection) {
                connection.sslSocketFactory = socketFactory
            }
            val timeout = timeoutSource.getValue() as Int
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Sends the body as UTF-8, matching the declared charset; reading responseCode then
            // completes the exchange.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            when (code) {
                in 200..299 -> Unit
                in 400..499 -> throw SkippableException("Events refused: HTTP $code")
                else -> throw IOException("Events not sent: HTTP $code")
            }
        } finally {
            // Disconnects whether the call succeeded or threw.
            connection.disconnect()
        }
    }
}

package payment

import app.payment.NetworkRequestResult
import java.net.HttpURLConnection

/** Reads a finished pay API call: the status code and the body (the error stream for codes >= 400). */
object JsonResponseReader {
    @JvmStatic
    fun read(connection: HttpURLConnection, parser: ResponseParser): NetworkRequestResult {
        val code = connection.responseCode
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        return NetworkRequestResult(code, stream?.let { parser.parse(it) } ?: "")
    }
}

package http

import app.events.HttpResponse
import java.net.HttpURLConnection

/**
 * Reads the status and the body of a sent request; from 400 on the body is the error stream.
 */
object ResponseParser {
    @JvmStatic
    fun read(connection: HttpURLConnection): HttpResponse {
        val code = connection.responseCode
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        val body = stream?.use { it.reader(Charsets.UTF_8).readText() } ?: ""
        return HttpResponse(code, body)
    }
}

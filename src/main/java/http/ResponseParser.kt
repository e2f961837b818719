package http

import app.events.HttpResponse
import java.net.HttpURLConnection
import payment.JsonResponseReader

/**
 * Reads the status and the body of a sent request; from 400 on the body is the error stream
 * (read as the pay API's JsonResponseReader reads it).
 */
object ResponseParser {
    @JvmStatic
    fun read(connection: HttpURLConnection): HttpResponse {
        val result = JsonResponseReader.read(connection, payment.ResponseParser())
        return HttpResponse(result.statusCode, result.response)
    }
}

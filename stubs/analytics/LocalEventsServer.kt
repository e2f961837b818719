// Stand-in for the servers that take the SDKs' events, which cannot be reached here: the metrics
// server (the analytics event batches), the install-referrer VKR event handler and the FSA endpoint.
// A plain HTTP server on 127.0.0.1 (a free port) that keeps every event posted to it and answers as
// those servers do: 200 for a JSON object, 400 for anything else, 401 for an FSA event without its
// token, 404 for another path.
package analytics

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class LocalEventsServer(private val log: (String) -> Unit = {}) {
    /** One event as it was posted: its path, Authorization header and body. */
    data class Event(val path: String, val authorization: String?, val body: String)

    /** A test's own status for an event (path, body), given before this server's; null: this server answers. */
    @Volatile var overlay: ((String, String) -> Int?)? = null

    val received: MutableList<Event> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            log("${exchange.requestMethod} ${exchange.requestURI} ${body.toByteArray().size} bytes")
            val authorization = exchange.requestHeaders.getFirst("Authorization")
            val code = overlay?.invoke(path, body) ?: when {
                exchange.requestMethod != "POST" || path !in listOf(METRICS, VKR, FSA) -> 404
                path == FSA && authorization?.startsWith("Token ") != true -> 401
                runCatching { JSONObject(body) }.isFailure -> 400
                else -> 200
            }
            if (code == 200) received += Event(path, authorization, body)
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        start()
    }

    private val base = "http://127.0.0.1:${server.address.port}"

    /** The setting metrics.baseUrl. */
    val metricsBaseUrl = base

    /** The setting referrer.vkr.url. */
    val vkrUrl = base + VKR

    /** The setting referrer.fsa.url. */
    val fsaUrl = base + FSA

    fun stop() = server.stop(0)

    private companion object {
        const val METRICS = "/v1/send_custom_event_batch"
        const val VKR = "/user-event-handler/v1/install_referer_event"
        const val FSA = "/fsa/"
    }
}

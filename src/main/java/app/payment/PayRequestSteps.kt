package app.payment

import app.install.RequestRunner
import app.tasks.Single
import app.tasks.TaskSubscriber
import payment.DeviceTokenProvider

/** The pay client's HTTPS executor under the name ResponseMapper reads it (responseHandler, authTokenProvider). */
typealias NetworkConnection = HttpsRequestExecutor

/** A session's request target (ResponseMapper mode 0): its base URL (body()), token and device id. */
typealias RawResponse = DeviceTokenProvider

/** An HTTP answer, read by its code (ResponseMapper mode 1). */
typealias HttpResponse = NetworkRequestResult

/** Runs a request at a base URL, on the thread that subscribes, as a Single (ResponseMapper). */
class ResponseHandler {
    fun handle(baseUrl: String, request: (Any?) -> Any?): Single = TaskSubscriber { -> request(baseUrl) }
}

/** Gives the value it holds (kind 4: an HTTP answer as it came). */
class AsyncState(val kind: Int, val value: Any?) : () -> Any? {
    override fun invoke(): Any? = value
}

/** Loads a new session from the session source (kind 0) and gives its request target. */
class TokenRequest(val provider: PaySessionSource, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = provider.requestTarget(provider.loadBlocking().session)
}

/**
 * Runs the request once more at the request target of a new token (kind 2, after the 401 answer
 * [response]), with [executor].
 */
class ReauthorizedRequest(
    val connection: NetworkConnection,
    val response: HttpResponse,
    val executor: NetworkConnection,
    val request: RequestType,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = p1 as RawResponse
        return executor.responseHandler.handle(target.body(), RequestRunner(executor, request, target, 4))
    }
}

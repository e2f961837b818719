/*
 * Maps one stage of a network call to the next, with the mode choosing the step. Mode 1 turns an
 * HTTP response into a Single that either emits it directly or, on a 401, fetches a token first
 * and then retries. Every other mode passes a raw response body to the connection's response
 * handler together with a RequestRunner.
 */
package app.payment

import app.install.RequestRunner
import app.tasks.FlatMapSingle
import app.tasks.Single
import app.tasks.TaskSubscriber

internal class ResponseMapper(
    private val connection: NetworkConnection,
    private val request: RequestType,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? = when (mode) {
        0 -> {
            val response = obj as RawResponse
            connection.responseHandler.handle(
                response.body(),
                RequestRunner(connection, request, response, 4),
            )
        }

        1 -> {
            val httpResponse = obj as HttpResponse
            val single: Single
            // 401 Unauthorized: the token provider is asked first
            if (httpResponse.code != 401) {
                val responseProducer = AsyncState(4, httpResponse)
                single = TaskSubscriber(responseProducer)
            } else {
                val authTokenProvider = connection.authTokenProvider
                val tokenSingle = authTokenProvider.execute(TokenRequest(authTokenProvider, 0))
                val retry = ReauthorizedRequest(connection, httpResponse, connection, request, 2)
                // Both branches yield a Single, so the caller can chain either result the same
                // way.
                single = FlatMapSingle(tokenSingle, retry)
            }
            single
        }

        else -> {
            val response = obj as RawResponse
            connection.responseHandler.handle(
                response.body(),
                RequestRunner(connection, request, response, 4),
            )
        }
    }
}

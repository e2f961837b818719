package com.vk.push.core.retry

import com.vk.push.common.Logger
import com.vk.push.core.backoff.BackOff
import kotlinx.coroutines.delay

/**
 * Runs a request again after a back-off wait while it fails with an error the subclass calls
 * retryable; any other error, or one after the last retry, is thrown.
 */
abstract class RequestRetryComponent(private val backOff: BackOff) {

    abstract fun getLogger(): Logger

    abstract fun isRetryableError(error: Throwable): Boolean

    suspend fun <T> retry(request: suspend () -> T): T {
        var retry = 0
        while (true) {
            try {
                return request()
            } catch (error: Exception) {
                retry++
                val wait = if (isRetryableError(error)) backOff.delayBeforeRetry(retry) else null
                if (wait == null) throw error
                getLogger().warn("Request failed with $error, retry $retry in $wait ms")
                delay(wait)
            }
        }
    }

    companion object {
        /** Three retries after 1 s, 2 s and 4 s. */
        fun createDefaultBackOffForRequest(): BackOff = BackOff(1000L, 2.0, 4000L, 3)
    }
}

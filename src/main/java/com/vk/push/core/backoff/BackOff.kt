package com.vk.push.core.backoff

/**
 * Exponential back-off: the first retry waits initialDelayMillis, each further one multiplier
 * times longer, never more than maxDelayMillis; after maxRetries retries there is none.
 */
class BackOff(
    private val initialDelayMillis: Long,
    private val multiplier: Double,
    private val maxDelayMillis: Long,
    private val maxRetries: Int,
) {
    /** The wait before retry number [retry] (1 for the first), or null when none is left. */
    fun delayBeforeRetry(retry: Int): Long? {
        if (retry > maxRetries) return null
        var delay = initialDelayMillis.toDouble()
        repeat(retry - 1) { delay *= multiplier }
        return minOf(delay.toLong(), maxDelayMillis)
    }
}

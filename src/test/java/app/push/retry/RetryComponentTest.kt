/*
 * Checks RetryComponent's two rules. retry runs a suspending block again after a
 * NoHostsToBindException, waiting as its BackOff says. isRetryableError decides which failures a
 * token request may retry. With BackOff(5, 2.0, 8, 2) the block gets at most three attempts.
 */
package app.push.retry

import com.vk.push.common.DefaultLogger
import com.vk.push.core.backoff.BackOff
import com.vk.push.core.ipc.NoHostsToBindException
import com.vk.push.core.network.exception.VkpnsRequestException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RetryComponentTest {
    private val logger = DefaultLogger("test")

    @Test
    fun theIpcRetryBacksOffOnMissingHostsUntilItsRetriesRunOut() {
        val retries = RetryComponent(logger, BackOff(5L, 2.0, 8L, 2))
        var attempts = 0
        // Two failures and then a success: the third attempt returns "bound".
        val answer = runBlocking {
            retries.retry {
                attempts++
                if (attempts < 3) throw NoHostsToBindException()
                "bound"
            }
        }
        assertEquals("bound", answer)

        attempts = 0
        // When every attempt fails, the NoHostsToBindException escapes after exactly three
        // attempts.
        val error = runCatching { runBlocking { retries.retry { attempts++; throw NoHostsToBindException() } } }
        assertTrue(error.exceptionOrNull() is NoHostsToBindException)
        assertEquals(3, attempts)

        attempts = 0
        // An IOException is not retried here: the block runs once and its error escapes to
        // runCatching.
        runCatching { runBlocking { retries.retry { attempts++; throw IOException() } } }
        assertEquals(1, attempts)
        // Retry 1 waits 5 ms. Retry 2 waits 8 ms, because 5 × 2.0 = 10 is held to the 8 ms cap.
        // Retry 3 gives null, since only two retries are allowed.
        assertEquals(listOf(5L, 8L, null), (1..3).map { BackOff(5L, 2.0, 8L, 2).delayBeforeRetry(it) })
    }

    @Test
    fun theTokenRequestRetriesIoErrorsTooManyRequestsAndServerErrorsOnly() {
        val rule = RetryComponent(logger)
        // IO errors, status 429 and 5xx statuses are retryable; 404, a status of 600 past the
        // server range, and a missing host are not.
        assertTrue(rule.isRetryableError(IOException()))
        assertTrue(rule.isRetryableError(VkpnsRequestException(429)))
        assertTrue(rule.isRetryableError(VkpnsRequestException(503)))
        assertFalse(rule.isRetryableError(VkpnsRequestException(404)))
        assertFalse(rule.isRetryableError(VkpnsRequestException(600)))
        assertFalse(rule.isRetryableError(NoHostsToBindException()))
    }
}

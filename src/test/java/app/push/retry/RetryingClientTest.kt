/*
 * Checks that RetryingClient.request keeps calling connect through its RetryComponent while
 * binding fails. It then returns a ResultUtils whose value is either the bound AppInfo or a
 * FailureResult holding the error. The BackOff allows three attempts, and each Client fails a set
 * number of leading connect calls.
 */
package app.push.retry

import android.os.IBinder
import com.vk.push.common.AppInfo
import com.vk.push.common.DefaultLogger
import com.vk.push.core.backoff.BackOff
import com.vk.push.core.ipc.NoHostsToBindException
import core.FailureResult
import core.ResultUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RetryingClientTest {

    /**
     * Throws on the first failures calls to connect and then returns AppInfo for "host"; attempts
     * counts every call.
     */
    private class Client(private val failures: Int) :
        RetryingClient(RetryComponent(DefaultLogger("test"), BackOff(5L, 2.0, 8L, 2))) {
        var attempts = 0
        override fun asInterface(binder: IBinder) = throw UnsupportedOperationException()
        override suspend fun connect(): AppInfo {
            attempts++
            if (attempts <= failures) throw NoHostsToBindException()
            return AppInfo("host")
        }
    }

    private fun request(client: Client) =
        runBlocking { client.request() } as ResultUtils

    @Test
    fun aRequestResumesAfterTheBackOffWithTheBoundHostOrTheLastError() {
        // Two failures fit within the three attempts; three failures use them all up, so the third
        // error is returned.
        val bound = Client(2)
        assertEquals("host", (request(bound).value as AppInfo).packageName)
        assertEquals(3, bound.attempts)

        val failed = Client(3)
        assertTrue((request(failed).value as FailureResult).exception is NoHostsToBindException)
        assertEquals(3, failed.attempts)
    }
}

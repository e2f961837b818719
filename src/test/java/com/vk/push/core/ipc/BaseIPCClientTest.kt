/*
 * Checks that a request queued on a RetryingClient before it has connected runs once the client
 * binds to a service host. Robolectric's shadows register the host for the
 * com.vk.push.MASTER_SERVICE action and return a plain Binder when it is bound. The client wraps
 * that binder as its interface, and the queued request records the service and app info it is
 * handed. The test calls request(), idles the main looper so the connection is delivered, and then
 * compares the bound result and the request's record with the registered host.
 */
package com.vk.push.core.ipc

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import app.push.retry.RetryComponent
import app.push.retry.RetryingClient
import com.vk.push.common.AppInfo
import com.vk.push.common.DefaultLogger
import core.ResultUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BaseIPCClientTest {

    @Test
    fun aRequestWaitingForTheConnectionRunsOnTheBoundHost() {
        val app = RuntimeEnvironment.getApplication()
        val host = ComponentName("host.pkg", "host.pkg.PushService")
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(host)
            addIntentFilterForService(host, IntentFilter("com.vk.push.MASTER_SERVICE"))
        }
        val binder = Binder()
        // Any bindService to this component connects with this exact binder, so the request's
        // service can be compared with it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(host, binder)

        val client = object : RetryingClient(RetryComponent(DefaultLogger("test"))) {
            override val context: Context get() = app
            override fun asInterface(binder: IBinder) = IInterface { binder }
        }
        // The latch gives a timed wait in case the request runs off the test thread, and its
        // countDown makes the write to answered visible to the assertions.
        val ran = CountDownLatch(1)
        var answered: Pair<IBinder, String>? = null
        client.pendingRequests.add(object : IpcRequest {
            override fun execute(service: IInterface, appInfo: AppInfo) {
                answered = service.asBinder() to appInfo.packageName
                ran.countDown()
            }
            override fun onError(error: Throwable) = throw error
        })

        // request() suspends, so runBlocking is needed here, and its result is expected to carry
        // the host's AppInfo as its value.
        val bound = runBlocking { client.request() } as ResultUtils
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("host.pkg", (bound.value as AppInfo).packageName)
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals(binder to "host.pkg", answered)
    }
}

package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.os.IBinder
import android.os.IInterface
import com.sun.net.httpserver.HttpServer
import com.vk.push.common.AppInfo
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest
import com.vk.push.core.ipc.NoHostsToBindException
import com.vk.push.core.remote.config.omicron.b_2
import com.vk.push.core.remote.config.omicron.retriever.DataQuery
import com.vk.push.core.remote.config.omicron.retriever.NetworkDataRetriever
import com.vk.push.core.remote.config.omicron.storage.SerializationDataStorage
import com.vk.push.core.remote.config.omicron.timetable.SharedPreferencesUpdateTimetable
import com.vk.push.core.remote.config.omicron.timetable.TimeProvider
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TaskRunnableTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val hits = AtomicInteger()
    private var status = 200

    @After
    fun stop() = server.stop(0)

    private fun configTask(told: MutableList<String>): b_2 {
        server.createContext("/") { exchange ->
            hits.incrementAndGet()
            val body = "{\"flag\":true}".toByteArray()
            exchange.responseHeaders.add("ETag", "v1")
            exchange.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("omicron", Context.MODE_PRIVATE)
        val storage = SerializationDataStorage(preferences)
        val clock = TimeProvider()
        val parts = b_2.Parts(
            storage,
            NetworkDataRetriever("http://127.0.0.1:${server.address.port}", storage),
            SharedPreferencesUpdateTimetable(preferences, clock),
            clock,
        )
        return b_2(parts, "push_config", b_2.Config(60, b_2.CacheListener { told.add(it) }))
    }

    @Test
    fun configRefreshStoresNewDataAndWaitsOutItsPeriod() {
        val told = ArrayList<String>()
        val task = configTask(told)
        val query = DataQuery(mapOf("app" to "test"))

        TaskRunnable(7, task, query).run()
        TaskRunnable(7, task, query).run()

        assertEquals(1, hits.get())
        assertEquals(listOf("push_config"), told)
        assertEquals("{\"flag\":true}", task.a.get()!!.content)
        assertEquals("v1", task.g.b.getData("push_config")!!.etag)
    }

    @Test
    fun failedConfigRefreshIsTriedAgainOnTheNextRun() {
        status = 500
        val told = ArrayList<String>()
        val task = configTask(told)

        TaskRunnable(7, task, DataQuery(emptyMap())).run()
        TaskRunnable(7, task, DataQuery(emptyMap())).run()

        assertEquals(2, hits.get())
        assertTrue(told.isEmpty())
        assertNull(task.a.get())
    }

    @Test
    fun failedSecondBindFailsTheWaitingRequests() {
        val app = RuntimeEnvironment.getApplication()
        val host = ComponentName("host.pkg", "host.pkg.PushService")
        shadowOf(app).declareComponentUnbindable(host)
        val client = object : BaseIPCClient(app, null, 0L, null, null, "test") {
            override fun asInterface(binder: IBinder): IInterface = IInterface { binder }
        }
        val failure = CompletableFuture<Throwable>()
        client.k.add(object : IpcRequest {
            override fun execute(service: IInterface, appInfo: AppInfo) {}
            override fun onError(error: Throwable) { failure.complete(error) }
        })

        TaskRunnable(2, client, AppInfo("host.pkg") to host).run()

        assertTrue(failure.get(5, TimeUnit.SECONDS) is NoHostsToBindException)
        synchronized(client.k) { assertTrue(client.k.isEmpty()) }
    }
}

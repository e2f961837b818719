package analytics

import analytics.metrics.MetricsEvent
import android.content.ContentValues
import app.json.MetricsEventJson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import javax.net.ssl.SSLSocketFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetricsPipelineTest {

    private lateinit var store: EventStore
    private lateinit var server: HttpServer
    private var status = 200
    private val bodies = mutableListOf<String>()

    private val previousBaseUrl = System.getProperty("metrics.baseUrl")

    @Before
    fun setUp() {
        store = EventStore(RuntimeEnvironment.getApplication())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/send_custom_event_batch") { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("metrics.baseUrl", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        previousBaseUrl?.let { System.setProperty("metrics.baseUrl", it) } ?: System.clearProperty("metrics.baseUrl")
    }

    private fun insert(vararg names: String) {
        for (name in names) {
            store.delegate.database.value.insert(
                "metrics_event_table",
                null,
                ContentValues().apply {
                    put("uuid", "uuid-$name")
                    put("metrics_event", MetricsEventJson.encode(MetricsEvent(name, mapOf("k" to name))).toByteArray())
                },
            )
        }
    }

    private fun drainer(): ChannelDrainer {
        val lock = RemoteConfigSource(0)
        val uploader = StatsSender(
            HttpTransport(FlagConfigSource(0), FlagConfigSource(4), lock, SSLSocketFactory.getDefault() as SSLSocketFactory),
        )
        return ChannelDrainer(store, EventRepository(store, uploader), EventProcessor(store, uploader, lock))
    }

    @Test
    fun storeReadsTheOldestBatchAndDeletesSentEvents() {
        insert("a", "b", "c")

        val batch = store.readBatch()
        assertEquals(listOf("uuid-a", "uuid-b", "uuid-c"), batch.map { it.uuid })
        assertEquals(MetricsEvent("b", mapOf("k" to "b")), batch[1].event)

        store.save(batch.subList(0, 2))
        assertEquals(listOf("uuid-c"), store.readBatch().map { it.uuid })
    }

    @Test
    fun acceptedUploadDeletesTheEvents() {
        insert("a", "b")

        drainer().drain()

        assertEquals(1, bodies.size)
        assertTrue(bodies[0].contains("\"uuid\":\"uuid-b\""))
        assertTrue(store.readBatch().isEmpty())
    }

    @Test
    fun failedUploadKeepsTheEvents() {
        insert("a", "b")
        status = 503

        drainer().drain()

        assertEquals(1, bodies.size)
        assertEquals(2, store.readBatch().size)
    }

    @Test
    fun refusedBatchIsRetriedEventByEventAndDropped() {
        insert("a", "b")
        status = 400

        drainer().drain()

        assertEquals(3, bodies.size)
        assertTrue(store.readBatch().isEmpty())
    }
}

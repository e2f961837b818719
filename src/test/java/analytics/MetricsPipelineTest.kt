/*
 * Tests the metrics pipeline: an event store over the metrics_event_table database, and a drainer
 * that uploads stored events to a local events server. Each test inserts raw rows, then reads the
 * store directly or runs drainer().drain(), and checks the request bodies the server recorded and
 * the rows left behind. setUp points metrics.baseUrl at the server before any drainer is built,
 * and the overlay picks each request's status: the next queued value from statuses, else status.
 */
package analytics

import analytics.metrics.MetricsEvent
import android.content.ContentValues
import app.json.MetricsEventJson
import java.io.IOException
import javax.net.ssl.SSLSocketFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetricsPipelineTest {

    private lateinit var store: EventStore
    private lateinit var server: LocalEventsServer
    /**
     * The default 200 makes the overlay return null, so the server gives its own answer.
     */
    private var status = 200
    /**
     * Consumed one per request before status is used; with [400, 503], the first request gets 400,
     * the second 503, and any later ones get status.
     */
    private var statuses = ArrayDeque<Int>()
    private val bodies = mutableListOf<String>()

    /**
     * Read when the test instance is built, before setUp overwrites it, so tearDown can put it
     * back.
     */
    private val previousBaseUrl = System.getProperty("metrics.baseUrl")

    @Before
    fun setUp() {
        store = EventStore(RuntimeEnvironment.getApplication())
        // The metrics stand-in, with the test's own status when it is not the stand-in's 200.
        server = LocalEventsServer()
        server.overlay = { _, body -> bodies.add(body); (statuses.removeFirstOrNull() ?: status).takeIf { it != 200 } }
        System.setProperty("metrics.baseUrl", server.metricsBaseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        // With no earlier value the property is cleared, so no later test sees this server's
        // address.
        previousBaseUrl?.let { System.setProperty("metrics.baseUrl", it) } ?: System.clearProperty("metrics.baseUrl")
    }

    private fun insert(vararg names: String) {
        for (name in names) {
            // Rows are written straight to the database, named uuid-<name> and holding the encoded
            // event as bytes; their insert order is the oldest-first order readBatch returns.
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

    /**
     * A new pipeline for each call; the same RemoteConfigSource instance goes to both the
     * transport and the processor.
     */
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

        // Saving the first two sent events removes them, so the next read holds only c.
        store.save(batch.subList(0, 2))
        assertEquals(listOf("uuid-c"), store.readBatch().map { it.uuid })
    }

    @Test
    fun acceptedUploadDeletesTheEvents() {
        insert("a", "b")

        drainer().drain()

        // Both events go in one request, whose body includes b's uuid.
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

        // Three bodies: the refused batch, then one request per event, and each refused event is
        // dropped.
        assertEquals(3, bodies.size)
        assertTrue(store.readBatch().isEmpty())
    }

    @Test
    fun anEventWhoseUploadFailsAfterItsBatchWasRefusedEndsTheRunAndStaysStored() {
        insert("a", "b")
        statuses = ArrayDeque(listOf(400, 503))

        // The batch gets 400 and the first single upload gets 503; the drain throws, so b is never
        // sent and both rows stay.
        assertThrows(IOException::class.java) { drainer().drain() }

        assertEquals(2, bodies.size)
        assertEquals(2, store.readBatch().size)
    }
}

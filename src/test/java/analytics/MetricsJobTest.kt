/*
 * Robolectric tests of the metrics pipeline: recording an event, the periodic send job and the
 * 1000-row cap on the event table. Each test gets a fresh AnalyticsComponents singleton and a
 * LocalEventsServer whose URL is put in the metrics.baseUrl property, so the bodies it receives
 * can be inspected. The helper record blocks until the client's subscription calls back, and
 * waitFor polls conditions while running main-looper tasks. tearDown stops the server, restores
 * the property and clears the singleton.
 */
package analytics

import analytics.metrics.MetricsEvent
import analytics.metrics.ReferrerDataRecord
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.database.DatabaseUtils
import android.os.PersistableBundle
import app.json.MetricsEventJson
import app.tasks.LambdaTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService

@RunWith(RobolectricTestRunner::class)
class MetricsJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private val jobs = app.getSystemService(JobScheduler::class.java)
    private lateinit var server: LocalEventsServer
    /**
     * This is a getter, so each read sees every request received up to that moment, which lets
     * waitFor poll it.
     */
    private val bodies get() = server.received.map { it.body }

    /**
     * Read when the instance is built, before setUp overwrites it, so tearDown can put it back.
     */
    private val previousBaseUrl = System.getProperty("metrics.baseUrl")

    @Before
    fun setUp() {
        AnalyticsComponents.instance = null
        server = LocalEventsServer()
        System.setProperty("metrics.baseUrl", server.metricsBaseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        // A null previous value means the property was unset, so it is cleared rather than set.
        previousBaseUrl?.let { System.setProperty("metrics.baseUrl", it) } ?: System.clearProperty("metrics.baseUrl")
        AnalyticsComponents.instance = null
    }

    private fun record(name: String) {
        val client = AnalyticsComponents.getInstance(app).clientLazy.value as ReferrerDataRecord
        var error: Throwable? = null
        var done = false
        // Either callback sets done; anything stored in error is rethrown once waitFor returns.
        client.record(MetricsEvent(name, mapOf("k" to name))).subscribe({ error = it; done = true }, { done = true })
        waitFor { done }
        error?.let { throw it }
    }

    /**
     * Polls for up to 5000 ms in 10 ms steps; the final assertTrue fails the test if the condition
     * never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Runs tasks posted to the paused main looper, which would otherwise never execute.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun firstRecordSendsAndReplacesAnOlderJobWithTheDailyJobAndLaterRecordsScheduleNothing() {
        val service = ComponentName(app, SendMetricsEventJobService::class.java)
        // An older one-shot job with the same id; after the first record it must be replaced by
        // the periodic one.
        jobs.schedule(JobInfo.Builder(88123556, service).setMinimumLatency(1000).build())

        record("first")
        waitFor { bodies.any { it.contains("\"eventName\":\"first\"") } }

        val job = jobs.allPendingJobs.single()
        assertEquals(88123556, job.id)
        assertTrue(job.isPeriodic)
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 60 * 60 * 1000L, job.intervalMillis)
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.networkType)
        assertTrue(job.isPersisted)
        assertEquals(1, job.extras.getInt("job_config_version"))
        assertEquals(1, job.extras.getInt("pending_jobs_count"))

        jobs.cancelAll()
        record("second")
        // record has already waited for its callback, so an empty job list here means this second
        // record scheduled nothing.
        assertTrue(jobs.allPendingJobs.isEmpty())
    }

    @Test
    fun jobServiceSendsTheStoredEventsAndFinishes() {
        val components = AnalyticsComponents.getInstance(app)
        // The row is written straight into the table in the encoded form, bypassing record.
        components.storage.delegate.database.value.execSQL(
            "INSERT INTO metrics_event_table(uuid, metrics_event) VALUES (?, ?)",
            arrayOf("uuid-1", MetricsEventJson.encode(MetricsEvent("stored", mapOf("k" to "v"))).toByteArray()),
        )
        val service = Robolectric.setupService(SendMetricsEventJobService::class.java)

        // true from onStartJob means the work goes on asynchronously until jobFinished.
        assertTrue(service.onStartJob(jobParameters()))

        waitFor { shadowOf(service).isJobFinished }
        assertEquals(1, bodies.size)
        assertTrue(bodies[0].contains("\"uuid\":\"uuid-1\""))
        // Rows that were sent are gone from storage afterwards.
        assertTrue(components.storage.readBatch().isEmpty())
    }

    @Test
    fun recordKeepsOnlyTheNewest1000Events() {
        val components = AnalyticsComponents.getInstance(app)
        val database = components.storage.delegate.database.value
        database.beginTransaction()
        for (i in 1..1000) {
            database.execSQL("INSERT INTO metrics_event_table(uuid, metrics_event) VALUES (?, ?)", arrayOf("old-$i", ByteArray(0)))
        }
        database.setTransactionSuccessful()
        database.endTransaction()
        val pipeline = (components.clientLazy.value as ReferrerDataRecord).pipeline
        pipeline.scheduled = true

        // Runs the pipeline's step for this event directly on the test thread, without record's
        // subscription.
        LambdaTask(10, pipeline, MetricsEvent("new", emptyMap<String, String>())).invoke()

        // 1000 old rows plus the new one gives 1001; the oldest, old-1, is dropped to get back to
        // 1000, while old-2 stays.
        assertEquals(1000L, DatabaseUtils.queryNumEntries(database, "metrics_event_table"))
        assertEquals(0L, DatabaseUtils.queryNumEntries(database, "metrics_event_table", "uuid = ?", arrayOf("old-1")))
        assertEquals(1L, DatabaseUtils.queryNumEntries(database, "metrics_event_table", "uuid = ?", arrayOf("old-2")))
    }

    // JobParameters has no public constructor; the service only hands it back to jobFinished.
    private fun jobParameters(): JobParameters {
        // The constructor with the most parameters is used; primitives get zero or false, a
        // PersistableBundle gets an empty one, and every other object gets null.
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        constructor.isAccessible = true
        val args = constructor.parameterTypes.map {
            when (it) {
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                Boolean::class.javaPrimitiveType -> false
                PersistableBundle::class.java -> PersistableBundle()
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }
}

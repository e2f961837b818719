/*
 * Runs FsaEventSenderJobService against a LocalEventsServer whose URL is passed through the
 * referrer.fsa.url system property. The test writes an EventKey to the FsaEventRepository queue
 * held by ServiceLocator, then starts the job with JobParameters built by reflection. It pumps the
 * main looper until the job reports finished and reads the queue back. A 200 answer must send the
 * event with its token and empty the queue. A 500 answer must leave the event queued after one
 * request. tearDown stops the server and clears the property and the locator, so the next test
 * builds fresh ones.
 */
package ru.rustore.sdk.install.referrer.internal.presentation

import android.app.job.JobParameters
import android.os.Looper
import android.os.PersistableBundle
import app.events.EventKey
import app.events.FsaEventRepository
import app.events.ServiceLocator
import analytics.LocalEventsServer
import java.util.Collections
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
import ru.vk.store.sdk.install.referrer.StoreApp

@RunWith(RobolectricTestRunner::class)
class FsaEventSenderJobServiceTest {
    private val event = EventKey("e1", "phone-sha", "token-1", "purchase", "product-1")
    private lateinit var server: LocalEventsServer
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Status the overlay gives; a test sets 500 to have the event refused.
     */
    private var status = 200

    @Before
    fun setUp() {
        StoreApp.install()
        // The events stand-in, with the test's own status when it is not the stand-in's 200.
        server = LocalEventsServer()
        // Every body is recorded. takeIf turns 200 into null, so the server's own rules still
        // decide (token header, JSON body), while any other status overrides them.
        server.overlay = { _, body -> requests.add(body); status.takeIf { it != 200 } }
        // Set before any job starts, so the sender posts to this server.
        System.setProperty("referrer.fsa.url", server.fsaUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("referrer.fsa.url")
        ServiceLocator.instance = null
    }

    /** Queues the event, runs the job to its end and gives the queue then. */
    private fun queueAfterTheJob(): List<*> {
        // The locator's sharedPreferences value is cast to FsaEventRepository to reach the queue
        // the job drains.
        val queue = (ServiceLocator.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.value as FsaEventRepository).eventQueue
        queue.writeQueue(listOf(event))
        val service = Robolectric.setupService(FsaEventSenderJobService::class.java)

        // onStartJob must return true, meaning work goes on in the background. The loop then waits
        // up to 10 s for jobFinished.
        assertTrue(service.onStartJob(jobParameters()))
        val deadline = System.currentTimeMillis() + 10_000
        while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(shadowOf(service).isJobFinished)
        return queue.readQueue()
    }

    @Test
    fun acceptedEventIsSentAndRemoved() {
        assertEquals(emptyList<Any>(), queueAfterTheJob())
        // Exactly one request was accepted. Its Authorization header must be "Token token-1" from
        // the event, and its body must hold the event's values.
        val request = server.received.single()
        assertTrue(request.body, request.authorization == "Token token-1" && "phone-sha" in request.body && "product-1" in request.body)
    }

    @Test
    fun refusedEventStaysQueued() {
        // The overlay now answers 500 to every request.
        status = 500

        assertEquals(listOf(event), queueAfterTheJob())
        // One request only: the job does not retry within the same run.
        assertEquals(1, requests.size)
    }

    private fun jobParameters(): JobParameters {
        // The test takes the JobParameters constructor with the most parameters and opens it by
        // reflection. Each argument is zero, false, an empty PersistableBundle or null, by
        // parameter type.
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

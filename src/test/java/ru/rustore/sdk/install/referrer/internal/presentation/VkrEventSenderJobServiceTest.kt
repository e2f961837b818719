/*
 * Runs VkrEventSenderJobService against a LocalEventsServer whose URL is passed through the
 * referrer.vkr.url system property. The test stores one VkrProxyEventDto through
 * VkrEventStorageAction into the vkr_proxy_events preferences, then starts the job with
 * reflectively built JobParameters. It pumps the main looper until the job finishes and reads back
 * the single stored event. A 200 answer must post the event's JSON and remove it; a 500 answer
 * must leave it stored after one post.
 */
package ru.rustore.sdk.install.referrer.internal.presentation

import android.app.job.JobParameters
import android.content.Context
import android.os.Looper
import android.os.PersistableBundle
import app.events.ServiceLocator
import app.events.VkrEventStorageAction
import app.events.VkrEventStore
import app.events.VkrProxyEventCodec
import app.events.VkrProxyEventDto
import analytics.LocalEventsServer
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VkrEventSenderJobServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The posted body is decoded and compared to this whole DTO, so every field, the nulls
     * included, must survive encoding.
     */
    private val event = VkrProxyEventDto("e1", "view", "pkg", "src", null, null, null, null, null, null, 1700000000000L, "gaid")
    private lateinit var server: LocalEventsServer
    private val bodies = Collections.synchronizedList(mutableListOf<String>())
    private var status = 200

    @Before
    fun setUp() {
        // Cleared first so the locator is built with this test's application, not an earlier one.
        ServiceLocator.instance = null
        // The events stand-in, with the test's own status when it is not the stand-in's 200.
        server = LocalEventsServer()
        // Every body is recorded. 200 maps to null, so the server's own JSON check decides; any
        // other status overrides it.
        server.overlay = { _, body -> bodies.add(body); status.takeIf { it != 200 } }
        System.setProperty("referrer.vkr.url", server.vkrUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("referrer.vkr.url")
        ServiceLocator.instance = null
    }

    /** Stores the event, runs the job to its end and gives what is stored then. */
    private fun storedAfterTheJob(): VkrProxyEventDto? {
        // The same preferences file and key that ReferrerVkrStepTest reads the SDK's stored event
        // from.
        val prefs = app.getSharedPreferences("ru.rustore.sdk.install.referrer.vkr_proxy_events", Context.MODE_PRIVATE)
        val store = VkrEventStore(prefs, VkrProxyEventCodec())
        VkrEventStorageAction(store, event, 0).invoke()
        val service = Robolectric.setupService(VkrEventSenderJobService::class.java)

        assertTrue(service.onStartJob(jobParameters()))
        // Waits up to 5 s for the job to report finished.
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(shadowOf(service).isJobFinished)
        // null means the job removed the event after a successful post.
        return store.readSingleEvent()
    }

    @Test
    fun acceptedEventIsSentAndRemoved() {
        assertNull(storedAfterTheJob())
        // The one posted body must decode back to the stored event unchanged.
        assertEquals(event, VkrProxyEventCodec.fromJson(bodies.single()))
    }

    @Test
    fun refusedEventStaysStored() {
        // The overlay now answers 500 to every post.
        status = 500

        assertEquals(event, storedAfterTheJob())
        // One post only: a refused event is kept for a later run, not retried at once.
        assertEquals(1, bodies.size)
    }

    private fun jobParameters(): JobParameters {
        // Builds JobParameters through the constructor with the most parameters. Each argument is
        // zero, false, an empty PersistableBundle or null, by parameter type.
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

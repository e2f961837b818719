/*
 * Exercises the RuStore review Pigeon channel through MainActivity's engine, with the store app
 * installed. request fetches review info, and review submits it; both must succeed, and the store
 * must record one review for this package. A store error code must reach Dart as the mapped error
 * name. The last test points metrics.baseUrl at a LocalEventsServer and waits for the review SDK's
 * sdkInfo event. It then restores the property and resets AnalyticsComponents, so later tests
 * rebuild it with their own URL.
 */
package rustore.review.plugin

import android.os.Looper
import analytics.AnalyticsComponents
import analytics.LocalEventsServer
import app.hknmtta.obdscan.MainActivity
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vk.store.provider.review.ReviewProviderService
import ru.vk.store.sdk.install.referrer.StoreApp

@RunWith(RobolectricTestRunner::class)
class ReviewChannelTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The reply is read after idling the main looper; "no reply" remains if the handler never
     * answered.
     */
    private fun send(engine: io.flutter.embedding.engine.FlutterEngine, method: String): Any? {
        var answer: Any? = "no reply"
        engine.dartExecutor.handleMessageFromDart(
            "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.$method",
            StandardMessageCodec.INSTANCE.encodeMessage(listOf<Any?>()),
        ) { answer = StandardMessageCodec.INSTANCE.decodeMessage(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    private fun engine() = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine

    @Test
    fun storeReviewInfoThenReviewAnswerBothCalls() {
        StoreApp.install()
        val engine = engine()

        // request must come before review, because the review uses the info the request obtained.
        // Both answer null, a void success.
        assertEquals(listOf(null), send(engine, "request"))
        assertEquals(listOf(null), send(engine, "review"))
        // The store took the review only with the review info it gave this app.
        assertEquals(listOf(app.packageName), ReviewProviderService.reviews)
    }

    @Test
    fun requestLimitCodeReachesDartAsItsError() {
        StoreApp.install()
        // The store answers error code 3001 with message "limit".
        ReviewProviderService.error = 3001 to "limit"

        // An error reply's first entry is its code, and the plugin must map 3001 to
        // RuStoreRequestLimitReached.
        assertEquals("RuStoreRequestLimitReached", (send(engine(), "request") as List<*>)[0])
    }

    @Test
    fun theReviewClientReportsItsSdkInfoToTheMetricsServer() {
        val server = LocalEventsServer()
        // The current value is saved so the finally block can restore it, or clear it if it was
        // unset.
        val base = System.getProperty("metrics.baseUrl")
        System.setProperty("metrics.baseUrl", server.metricsBaseUrl)
        // Reset so the analytics components are built again and read the new base URL.
        AnalyticsComponents.instance = null
        try {
            engine()
            // The event must be an sdkInfo batch that names the review SDK artifact. It is posted
            // asynchronously, so the test polls for up to 5 s.
            val sent = { server.received.any { it.body.contains("\"eventName\":\"sdkInfo\"") && it.body.contains("ru.rustore.sdk:review") } }
            val deadline = System.currentTimeMillis() + 5000
            while (!sent() && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertTrue(sent())
        } finally {
            server.stop()
            base?.let { System.setProperty("metrics.baseUrl", it) } ?: System.clearProperty("metrics.baseUrl")
            AnalyticsComponents.instance = null
        }
    }
}

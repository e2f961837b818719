package rustore.review.plugin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import analytics.AnalyticsComponents
import analytics.LocalEventsServer
import app.hknmtta.obdscan.MainActivity
import app.push.completion.ReviewProviderStub
import app.push.completion.ReviewRepository
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewChannelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val reviews = mutableListOf<String?>()

    /**
     * The store's review provider: answers review info (request 1) and the review (request 2)
     * through the callback; answer writes the answer and gives its code.
     */
    private fun installStore(answer: (Int, Parcel) -> Int) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        val component = ComponentName("ru.vk.store", "ru.vk.store.ReviewService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ReviewRepository.REVIEW_ACTION))
        val provider = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(ReviewProviderStub.DESCRIPTOR)
                if (code == 2) reviews.add(Bundle.CREATOR.createFromParcel(data.also { it.readInt() }).getString("REVIEW_INFO_KEY"))
                assertEquals(app.packageName, data.readString())
                val callback: IBinder = data.readStrongBinder()
                reply?.writeNoException()
                val answerData = Parcel.obtain()
                answerData.writeInterfaceToken(
                    if (code == 1) "ru.vk.store.provider.review.RequestReviewFlowCallback"
                    else "ru.vk.store.provider.review.LaunchReviewFlowCallback"
                )
                val answerCode = answer(code, answerData)
                answerData.setDataPosition(0)
                callback.transact(answerCode, answerData, Parcel.obtain(), 0)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ReviewRepository.REVIEW_ACTION).setComponent(component), component, provider,
        )
    }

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
        installStore { request, answer ->
            if (request == 1) {
                answer.writeInt(1)
                Bundle().apply { putString("REVIEW_INFO_KEY", "review-1") }.writeToParcel(answer, 0)
            }
            1
        }
        val engine = engine()

        assertEquals(listOf(null), send(engine, "request"))
        assertEquals(listOf(null), send(engine, "review"))
        assertEquals(listOf("review-1"), reviews)
    }

    @Test
    fun requestLimitCodeReachesDartAsItsError() {
        installStore { _, answer ->
            answer.writeInt(3001)
            answer.writeString("limit")
            2
        }

        assertEquals("RuStoreRequestLimitReached", (send(engine(), "request") as List<*>)[0])
    }

    @Test
    fun theReviewClientReportsItsSdkInfoToTheMetricsServer() {
        val server = LocalEventsServer()
        val base = System.getProperty("metrics.baseUrl")
        System.setProperty("metrics.baseUrl", server.metricsBaseUrl)
        AnalyticsComponents.instance = null
        try {
            engine()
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

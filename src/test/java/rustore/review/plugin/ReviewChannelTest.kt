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
import app.hknmtta.obdscan.MainActivity
import app.push.completion.ReviewProviderStub
import app.push.completion.ReviewRepository
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewChannelTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The store's review provider: answers the review-info request (code 1) through the callback. */
    private fun installStore(answerCode: Int, answer: (Parcel) -> Unit) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        val component = ComponentName("ru.vk.store", "ru.vk.store.ReviewService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ReviewRepository.REVIEW_ACTION))
        val provider = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(ReviewProviderStub.DESCRIPTOR)
                assertEquals(app.packageName, data.readString())
                val callback: IBinder = data.readStrongBinder()
                reply?.writeNoException()
                val answerData = Parcel.obtain()
                answerData.writeInterfaceToken("ru.vk.store.provider.review.RequestReviewFlowCallback")
                answer(answerData)
                answerData.setDataPosition(0)
                callback.transact(answerCode, answerData, Parcel.obtain(), 0)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ReviewRepository.REVIEW_ACTION).setComponent(component), component, provider,
        )
    }

    private fun request(): Any? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var answer: Any? = "no reply"
        activity.flutterEngine.dartExecutor.handleMessageFromDart(
            "dev.flutter.pigeon.flutter_rustore_review.RustoreReview.request",
            StandardMessageCodec.INSTANCE.encodeMessage(listOf<Any?>()),
        ) { answer = StandardMessageCodec.INSTANCE.decodeMessage(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun storeReviewInfoAnswersTheRequest() {
        installStore(1) {
            it.writeInt(1)
            Bundle().apply { putString("REVIEW_INFO_KEY", "review-1") }.writeToParcel(it, 0)
        }

        assertEquals(listOf(null), request())
    }

    @Test
    fun requestLimitCodeReachesDartAsItsError() {
        installStore(2) {
            it.writeInt(3001)
            it.writeString("limit")
        }

        assertEquals("RuStoreRequestLimitReached", (request() as List<*>)[0])
    }
}

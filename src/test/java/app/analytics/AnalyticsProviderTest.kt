package app.analytics

import android.content.ComponentName
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import app.payment.Completion
import app.push.completion.ReviewServiceConnection
import app.tasks.TaskSubscriber
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.core.exception.RuStoreException

@RunWith(RobolectricTestRunner::class)
class AnalyticsProviderTest {

    private val sent = mutableListOf<Any?>()

    /** The store's analytics provider: records the event, then answers code through the callback. */
    private fun provider(code: Int) = object : Binder() {
        override fun onTransact(request: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("ru.vk.store.provider.analytics.AnalyticsProvider")
            sent.addAll(listOf(request, data.readString(), data.readString()))
            sent.add(Bundle.CREATOR.createFromParcel(data.also { it.readInt() }).getString("screen"))
            val callback: IBinder = data.readStrongBinder()
            reply?.writeNoException()
            val answer = Parcel.obtain()
            answer.writeInterfaceToken("ru.vk.store.provider.analytics.AnalyticsProviderCallback")
            if (code == 2) {
                answer.writeInt(1)
                answer.writeString("refused")
            }
            answer.setDataPosition(0)
            callback.transact(code, answer, Parcel.obtain(), 0)
            return true
        }
    }

    private fun send(code: Int): Result<Any?> {
        var result: Result<Any?>? = null
        TaskSubscriber { emitter: app.tasks.Emitter ->
            ReviewServiceConnection("app.id", "paymentOpened", mapOf("screen" to "sheet"), Completion(emitter) {}) {
                emitter.onError(it as Throwable)
            }.onServiceConnected(ComponentName("ru.vk.store", "Analytics"), provider(code))
        }.subscribe({ result = Result.failure(it) }, { result = Result.success(it) })
        return result!!
    }

    @Test
    fun eventGoesToTheStoreProviderAndItsAnswerCompletes() {
        assertEquals(Result.success(Unit), send(1))
        assertEquals(listOf(1, "app.id", "paymentOpened", "sheet"), sent)
    }

    @Test
    fun providerRefusalFailsWithItsMessage() {
        assertEquals("refused", (send(2).exceptionOrNull() as RuStoreException).message)
    }
}

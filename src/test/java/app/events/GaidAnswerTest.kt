/*
 * Tests how the GAID request answers its emitter. GaidResultHandler is given the store's JSON
 * answer (index 0) or an error (index 1), and the test checks the signal that reaches the emitter.
 * A GAID in the answer becomes a PurchaseRequest. An answer without one gives null and unbinds the
 * connection. An error passes through unchanged. One test runs PaymentCallback end to end against
 * the installed store app.
 */
package app.events

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.purchases.PurchaseRequest
import app.tasks.Emitter
import app.tasks.SingleObserver
import app.tasks.TaskSubscriber
import app.install.PaymentCallback
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import ru.vk.store.sdk.install.referrer.InstallReferrerProviderService
import ru.vk.store.sdk.install.referrer.StoreApp
import core.Disposable
import dispatch.ScopeProvider
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.core.exception.RuStoreException

@RunWith(RobolectricTestRunner::class)
class GaidAnswerTest {
    private val signals = mutableListOf<Any?>()
    /**
     * Records each success value and each error in arrival order, so each test can require exactly
     * one signal.
     */
    private val emitter = Emitter(object : SingleObserver {
        override fun onSubscribe(disposable: Disposable) {}
        override fun onSuccess(value: Any?) { signals += value }
        override fun onError(error: Throwable) { signals += error }
    })
    /**
     * The handler takes this ref; it holds a no-op connection so the test can find it among the
     * unbound connections.
     */
    private val connection = Ref.ObjectRef<ServiceConnection>().apply {
        element = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
            override fun onServiceDisconnected(name: ComponentName?) {}
        }
    }
    private val client = ReferrerServiceBinder(RuntimeEnvironment.getApplication(), ScopeProvider(18))

    @Test
    fun storeAnswerGivesTheGaid() {
        GaidResultHandler(connection, client, emitter, 0).invoke("""{"GAID_KEY":"gaid-1"}""")

        // The success value is a PurchaseRequest carrying the gaid from the JSON.
        assertEquals("gaid-1", (signals.single() as PurchaseRequest).gaid)
    }

    @Test
    fun aStoreAnswerWithoutTheGaidGivesNoneAndUnbinds() {
        GaidResultHandler(connection, client, emitter, 0).invoke("{}")

        assertEquals(listOf<Any?>(null), signals)
        // Robolectric lists every unbound connection, so this shows the handler unbound the one it
        // was given.
        assertTrue(connection.element in shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections)
    }

    @Test
    fun storeAppGivesTheGaidThroughItsProvider() {
        StoreApp.install()

        // Both outcomes go into signals. The main looper is idled until a signal arrives or 5
        // seconds pass; on timeout signals stays empty and single() fails the test.
        TaskSubscriber(PaymentCallback(5, client)).subscribe({ signals += it }, { signals += it })
        val deadline = System.currentTimeMillis() + 5000
        while (signals.isEmpty() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InstallReferrerProviderService.GAID, (signals.single() as PurchaseRequest).gaid)
    }

    @Test
    fun storeErrorReachesTheEmitter() {
        val error = RuStoreException("no gaid")

        GaidResultHandler(connection, client, emitter, 1).invoke(error)

        // The same exception instance arrives, not a wrapped one.
        assertEquals(listOf<Any?>(error), signals)
    }
}

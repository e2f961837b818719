/*
 * Checks that an analytics event sent through ReviewServiceConnection reaches the store app's
 * provider service and completes the task. A refusal set on the provider fails the task with the
 * refusal's message.
 */
package app.analytics

import app.payment.Completion
import app.push.completion.ReviewServiceConnection
import app.tasks.TaskSubscriber
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.core.exception.RuStoreException
import ru.vk.store.provider.analytics.AnalyticsProviderService
import ru.vk.store.sdk.install.referrer.StoreApp

@RunWith(RobolectricTestRunner::class)
class AnalyticsProviderTest {

    @Before
    fun installStore() {
        // Runs before each test, so the provider component is present when send() binds to it.
        StoreApp.install()
    }

    /**
     * The connection is handed the provider's binder directly, and the outcome is captured from
     * subscribe. The failure lambda comes first and the success lambda second. result!! holds only
     * if the task finishes inside subscribe.
     */
    private fun send(): Result<Any?> {
        var result: Result<Any?>? = null
        TaskSubscriber { emitter: app.tasks.Emitter ->
            ReviewServiceConnection("app.id", "paymentOpened", mapOf("screen" to "sheet"), Completion(emitter) {}) {
                // Connection errors go to the same emitter, so they surface as failures.
                emitter.onError(it as Throwable)
            }.onServiceConnected(AnalyticsProviderService.COMPONENT, AnalyticsProviderService.binder())
        }.subscribe({ result = Result.failure(it) }, { result = Result.success(it) })
        return result!!
    }

    @Test
    fun eventGoesToTheStoreProviderAndItsAnswerCompletes() {
        assertEquals(Result.success(Unit), send())
        assertEquals(listOf(AnalyticsProviderService.Event("app.id", "paymentOpened", mapOf("screen" to "sheet"))), AnalyticsProviderService.events)
    }

    @Test
    fun providerRefusalFailsWithItsMessage() {
        AnalyticsProviderService.refusal = "refused"
        assertEquals("refused", (send().exceptionOrNull() as RuStoreException).message)
    }
}

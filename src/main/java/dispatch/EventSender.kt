package dispatch

import android.content.Context
import app.payment.Completion
import app.push.completion.ReviewServiceConnection
import app.tasks.Emitter
import app.tasks.Singles
import app.tasks.TaskSubscriber
import app.util.FlowFinisher
import registry.ServiceRegistry

/** Sends an event through the store app's analytics provider (app.tasks.DeferredTask kind 5). */
object EventSender {
    const val ANALYTICS_ACTION = "ru.vk.store.provider.analytics.AnalyticsProvider"

    /**
     * Binds the provider and hands it the event under this app's package name; the connection
     * ends when the store answers. A missing or outdated store, or a refused event, ends the send
     * without a result.
     */
    @JvmStatic
    fun send(context: Context, eventName: String, eventData: Map<String, String>) {
        val task = TaskSubscriber { emitter: Emitter ->
            lateinit var connection: ReviewServiceConnection
            val finish = { FlowFinisher.finish(context, connection) }
            connection = ReviewServiceConnection(
                context.packageName,
                eventName,
                eventData,
                Completion(emitter, finish),
            ) { error ->
                finish()
                emitter.onError(error as Throwable)
            }
            ServiceRegistry.bind(context, ANALYTICS_ACTION, { error -> emitter.onError(error as Throwable) }, connection)
        }
        Singles.subscribe(task) { Unit }
    }
}

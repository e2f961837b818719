package review

import analytics.metrics.MetricsEvent
import android.content.Context
import android.content.Intent
import app.analytics.LazyProvider
import app.di.ReviewModule
import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ReviewAnalyticsEvent
import app.push.completion.ReviewComponent
import app.push.completion.ReviewRepository
import app.push.completion.ReviewRequestHandler
import app.tasks.Emitter
import app.tasks.LambdaTask
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * The review manager: asks the store for review info, then launches the review with it. The review
 * goes through the store's review service when it resolves, else through the store's review screen.
 * Once created it reports the SDK (the sdkInfo event) to the metrics client.
 */
class ReviewClient(context: Context) {
    val repository = ReviewRepository(context.applicationContext, context.packageName)

    /** The review SDK's parts: its metrics client and what its sdkInfo event is made from. */
    val module = ReviewModule(context.applicationContext, emptyMap())

    init {
        val component = module.component.value as ReviewComponent
        val event = ReviewAnalyticsEvent(LazyProvider(3, component).invoke() as Map<*, *>)
        Singles.subscribe(component.data.record.record(LambdaTask(5, null, event).invoke() as MetricsEvent)) { Unit }
    }

    /** Last info the store gave; launchReviewFlow() without an argument uses it. */
    @Volatile
    var reviewInfo: ReviewInfo? = null

    fun requestReviewFlow(): Single = TaskSubscriber { emitter: Emitter ->
        val connection = AppUpdateServiceConnection(
            repository.context,
            repository.applicationId,
            ResultCallback(emitter, 5),
            ResultCallback(emitter, 6),
        )
        ReviewRepository.bindService(repository, repository.context, ResultCallback(emitter, 4), connection)
    }

    fun launchReviewFlow(info: ReviewInfo): Single {
        val service = repository.context.packageManager
            .queryIntentServices(Intent(ReviewRepository.REVIEW_ACTION), 0)
        return if (service.isNotEmpty()) {
            TaskSubscriber(ReviewRequestHandler(repository, info, 0) as (Emitter) -> Unit)
        } else {
            ReviewRequestHandler(repository, info, 2).invoke(null) as Single
        }
    }
}

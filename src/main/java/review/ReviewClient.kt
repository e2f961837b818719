package review

import android.content.Context
import android.content.Intent
import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ReviewRepository
import app.push.completion.ReviewRequestHandler
import app.tasks.Emitter
import app.tasks.Single
import app.tasks.TaskSubscriber
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * The review manager: asks the store for review info, then launches the review with it. The review
 * goes through the store's review service when it resolves, else through the store's review screen.
 */
class ReviewClient(context: Context) {
    val repository = ReviewRepository(context.applicationContext, context.packageName)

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

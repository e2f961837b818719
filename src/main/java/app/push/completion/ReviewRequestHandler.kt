/*
 * Supplies the work behind a review request as a function of an Emitter. Kind 0 binds to the
 * review provider service. Kind 1 launches an activity intent. Any other kind returns a
 * TaskSubscriber wrapping a kind 1 handler. In kinds 0 and 1, exceptions raised during setup are
 * caught by runCatching and passed to the emitter's onError, so outcomes only reach the caller
 * through the emitter.
 */
package app.push.completion

import android.content.Intent
import app.install.ResultCallback
import app.tasks.Emitter
import app.tasks.TaskSubscriber
import utils.ResultLauncher
import java.util.Objects
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.review.model.ReviewInfo
import connection.LaunchCallback

class ReviewRequestHandler(
    val repository: ReviewRepository,
    val reviewInfo: ReviewInfo,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(receiver: Any?): Any {
        return when (kind) {
            0 -> {
                // Binds to the review provider service and requests the review there
                val result = Unit
                val continuation = receiver as Emitter
                runCatching {
                    val context = repository.context
                    val applicationId = repository.applicationId
                    // The connection reports success through a kind 0 ChannelNotifier and failure
                    // through a kind 3 ResultCallback. The bind call below uses a kind 2
                    // ResultCallback on the same emitter.
                    val connection =
                        ReviewServiceConnection(
                            context = context,
                            reviewInfo = reviewInfo,
                            applicationId = Objects.requireNonNull(
                                applicationId
                            ),
                            onResult = ChannelNotifier(continuation, kind = 0),
                            callback = ResultCallback(continuation, 3)
                        )
                    ReviewRepository.bindService(
                        repository,
                        repository.context,
                        ResultCallback(continuation, 2),
                        connection
                    )
                }
                    .onFailure { continuation.onError(it) }
                result
            }
            1 -> {
                // Requests the review through an activity intent
                val result = Unit
                val continuation = receiver as Emitter
                runCatching {
                    val context = repository.context
                    val intent = Intent(
                        "ru.vk.store.RequestAppReview"
                    ).apply {
                        putExtra(
                            "KEY_APPLICATION_ID",
                            repository.applicationId
                        )
                        putExtras(reviewInfo.toBundle())
                    }
                    // Only exceptions thrown synchronously by launch reach onFailure here; later
                    // results go through LaunchCallback.
                    ResultLauncher.launch(
                        context,
                        intent,
                        LaunchCallback(continuation, 0)
                    )
                }
                    .onFailure { continuation.onError(it) }
                result
            }
            else -> {
                // The subscriber holds a kind 1 handler, so it always follows the intent path
                // rather than the service path.
                TaskSubscriber(
                    ReviewRequestHandler(
                        repository,
                        reviewInfo,
                        kind = 1
                    ) as (Emitter) -> Unit
                )
            }
        }
    }
}

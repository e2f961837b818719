package app.push.completion

import android.content.Context
import android.content.ServiceConnection
import registry.ServiceRegistry

/** Where the review SDK runs: the app context and the id the store knows the app by. */
class ReviewRepository(
    val context: Context,
    val applicationId: String,
) {
    companion object {
        const val REVIEW_ACTION = "ru.vk.store.provider.review.ReviewProvider"

        @JvmStatic
        fun bindService(repository: ReviewRepository, context: Context, onError: (Any?) -> Unit, connection: ServiceConnection) {
            ServiceRegistry.bind(context, REVIEW_ACTION, onError, connection)
        }
    }
}

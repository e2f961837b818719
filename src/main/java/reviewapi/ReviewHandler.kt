/*
 * Any index other than 0 and 1 takes the review branch. The request branch stores its info on the
 * shared client, so the review branch of another handler built on the same client is the one that
 * launches it.
 */
package reviewapi

import io.flutter.plugin.common.BasicMessageChannel
import review.ReviewClient
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * One review channel: 0 initialize, 1 request (review info kept in the client), 2 review. Replies
 * are [result] on success and [code, message, details] on failure.
 */
class ReviewHandler(
    private val client: ReviewClient,
    private val index: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (index) {
            0 -> reply.reply(listOf(null))
            1 -> client.requestReviewFlow().subscribe(
                { reply.reply(wrapError(it)) },
                {
                    client.reviewInfo = it as ReviewInfo
                    reply.reply(listOf(null))
                },
            )
            else -> {
                val info = client.reviewInfo
                if (info == null) {
                    reply.reply(listOf("NO_REVIEW_INFO", "Call request first", null))
                    return
                }
                // Cleared before launching, so each fetched info starts at most one review, even
                // one that fails; a further review needs a new request.
                client.reviewInfo = null
                client.launchReviewFlow(info).subscribe({ reply.reply(wrapError(it)) }, { reply.reply(listOf(null)) })
            }
        }
    }

    companion object {
        fun wrapError(error: Throwable): List<Any?> =
            listOf(error.javaClass.simpleName, error.message, null)
    }
}

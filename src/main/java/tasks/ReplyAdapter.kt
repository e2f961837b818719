package tasks

import actions.CallbackAction
import errors.ErrorWithDetails
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Reads Dart's answer to a push callback: an empty list is success, [code, message, details] an
 * error, and no answer at all a connection error on the kind's channel (20 opened app, 23
 * received, else the one the caller names).
 */
class ReplyAdapter(private val action: CallbackAction, private val kind: Int) : BasicMessageChannel.Reply<Any?> {
    /** The channel a connection error names, when the caller gives it (kind 3: the pay events). */
    private var channel: String? = null

    constructor(kind: Int, action: CallbackAction, channelName: String) : this(action, kind) {
        channel = channelName
    }

    override fun reply(reply: Any?) {
        if (reply is List<*>) {
            if (reply.size > 1) {
                action(Result.failure(ErrorWithDetails(reply[0] as String, reply[1] as String?, reply[2])))
            } else {
                action(Result.success(Unit))
            }
            return
        }
        val channelName = channel ?: when (kind) {
            20 -> "dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageOpenedApp"
            else -> "dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageReceived"
        }
        action(Result.failure(ErrorWithDetails("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
    }
}

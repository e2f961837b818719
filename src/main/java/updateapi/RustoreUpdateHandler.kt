/*
 * Serves the one update channel chosen by index: it builds a Single from the wrapper's client and
 * replies once that Single settles. Nothing reaches the client when the client is gone, or, for a
 * flow index, when no info is stored yet.
 */
package updateapi

import app.tasks.Single
import app.tasks.Singles
import app.update.UpdateFailureMapper
import drarivo.RustoreSdkWrapper
import io.flutter.plugin.common.BasicMessageChannel
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/**
 * One update channel: 0 info, 1 listener, 2 immediate, 3 silent, 4 download, 5 completeUpdateSilent,
 * 6 completeUpdateFlexible. The flows use the info of the last info call. Replies are [result] on
 * success and [code, message, details] on failure.
 */
class RustoreUpdateHandler(
    private val wrapper: RustoreSdkWrapper,
    private val index: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val client = wrapper.client
        if (client == null) {
            reply.reply(listOf("NO_CLIENT", "The update client is disposed", null))
            return
        }
        val task: Single = when (index) {
            // Stores the info on the wrapper before passing it on, so a later flow message on
            // another channel finds it.
            0 -> Singles.map(client.getAppUpdateInfo()) { info: AppUpdateInfo -> info.also { wrapper.info = it } }
            1 -> client.registerListener(wrapper.listener)
            // completeUpdate takes 2 here and 0 for index 6.
            5 -> client.completeUpdate(2)
            6 -> client.completeUpdate(0)
            else -> {
                val info = wrapper.info
                if (info == null) {
                    reply.reply(listOf("NO_UPDATE_INFO", "Call info first", null))
                    return
                }
                // Any other index that reaches this point, 4 included, starts the flow with 0.
                when (index) {
                    2 -> client.startUpdateFlow(info, 1)
                    // Only index 3 passes its result through UpdateFailureMapper.MAPPER_ZERO
                    // before the reply.
                    3 -> Singles.map(client.startUpdateFlow(info, 2), UpdateFailureMapper.MAPPER_ZERO as (Any?) -> Any?)
                    else -> client.startUpdateFlow(info, 0)
                }
            }
        }
        // A Unit result is sent as [null] and any other value as [value]; a failure's code is its
        // exception class's simple name.
        task.subscribe(
            { reply.reply(listOf(it.javaClass.simpleName, it.message, null)) },
            { reply.reply(listOf(if (it == Unit) null else it)) },
        )
    }
}

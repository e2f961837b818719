package ipc

import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest
import com.vk.push.core.ipc.NoHostsToBindException
import functions.ItemCallback
import kotlin.jvm.internal.Lambda

/**
 * What becomes of a request that waited for [client]'s connection. Kind 1 (after the last bind
 * attempt failed), the only kind the code makes: the request fails with NoHostsToBindException.
 */
class PendingCallbackAction(private val client: BaseIPCClient, private val kind: Int) : Lambda<Unit>(1), ItemCallback {

    override fun invoke(item: Any?) {
        val request = item as IpcRequest
        when (kind) {
            1 -> {
                client.logger.warn("Failing a pending request: no push host is bound")
                request.onError(NoHostsToBindException("Failed to bind to a push host"))
            }
        }
    }
}

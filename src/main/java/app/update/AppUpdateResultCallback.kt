/*
 * Receives the update provider's reply to a complete-update request over Binder: answer reads
 * codes 1 and 2, reports to the connection's success or failure callback, then finishes the flow.
 * AppUpdateCallback calls the same answer with its own descriptor, so both binders share this
 * handling.
 */
package app.update

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ChannelNotifier
import app.util.FlowFinisher
import ru.rustore.sdk.core.exception.RuStoreException

/** Callback of the update provider's complete-update call (code 3). */
class AppUpdateResultCallback(
    private val connection: AppUpdateServiceConnection,
    private val flow: AppUpdateServiceConnection,
) : Binder(), IInterface {

    init {
        // Registers this object as the local interface for DESCRIPTOR, so a same-process query by
        // that descriptor gets it back directly.
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
        answer(this, DESCRIPTOR, connection, flow, code, data, reply) ?: super.onTransact(code, data, reply, flags)

    companion object {
        const val DESCRIPTOR = "ru.vk.store.provider.appupdate.CompleteUpdateCallback"

        /** Handles codes 1 and 2 and the descriptor query; null for any other code. */
        internal fun answer(
            binder: Binder,
            descriptor: String,
            connection: AppUpdateServiceConnection,
            flow: AppUpdateServiceConnection,
            code: Int,
            data: Parcel,
            reply: Parcel?,
        ): Boolean? {
            when (code) {
                // INTERFACE_TRANSACTION is Binder's descriptor query; the reply names the
                // descriptor passed in.
                INTERFACE_TRANSACTION -> reply?.writeString(descriptor)
                1 -> {
                    data.enforceInterface(descriptor)
                    (connection.onSuccess as ChannelNotifier).invoke()
                    FlowFinisher.finish(connection.context, flow)
                    reply?.writeNoException()
                }
                2 -> {
                    data.enforceInterface(descriptor)
                    // The error code is read only to move past it to the message; a null message
                    // becomes an empty string.
                    data.readInt()
                    val message = data.readString()
                    (connection.onFailure as ResultCallback).invoke(RuStoreException(message ?: ""))
                    FlowFinisher.finish(connection.context, flow)
                    reply?.writeNoException()
                }
                else -> return null
            }
            return true
        }
    }
}

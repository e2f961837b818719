package app.update

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.install.ResultCallback
import app.push.completion.AppUpdateServiceConnection
import app.push.completion.ChannelNotifier
import app.payment.InstallStateDispatcher
import app.util.FlowFinisher
import ru.rustore.sdk.appupdate.model.InstallState
import ru.rustore.sdk.core.exception.RuStoreException

/**
 * Callback of the update provider's silent start (kind 0) and install-listener (kind 1) calls:
 * code 1 is success, code 2 an error code and message; then the flow is finished. The listener's
 * callback (kind 1) also takes the install states the store pushes later (code 3: the state Bundle).
 */
class AppUpdateCallback(
    private val connection: AppUpdateServiceConnection,
    private val flow: AppUpdateServiceConnection,
    private val kind: Int,
) : Binder(), IInterface {
    private val descriptor =
        if (kind == 0) "ru.vk.store.provider.appupdate.StartUpdateCallback" else "ru.vk.store.provider.appupdate.InstallListenerCallback"

    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (kind == 1 && code == 3) {
            data.enforceInterface(descriptor)
            val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
            InstallStateDispatcher.of(connection.context).dispatch(InstallState.fromBundle(bundle))
            reply?.writeNoException()
            return true
        }
        return AppUpdateResultCallback.answer(this, descriptor, connection, flow, code, data, reply) ?: super.onTransact(code, data, reply, flags)
    }
}

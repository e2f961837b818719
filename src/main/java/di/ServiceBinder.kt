package di

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import app.install.CallbackStub
import app.install.ResultCallback
import ru.rustore.sdk.core.exception.RuStoreException

/**
 * The connection to the store's user-profile provider (common.PaymentActionHandler 2). Once bound it
 * asks for the profile of applicationId; the answer comes back through CallbackStub kind 3, where
 * onSuccess gets the profile and onFailure the error.
 */
class ServiceBinder(
    @JvmField val applicationId: String,
    @JvmField val onSuccess: ResultCallback,
    @JvmField val onFailure: ResultCallback,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A failed request goes to onFailure instead of escaping the binding callback.
        try {
            requestProfile(service!!, CallbackStub(this))
        } catch (e: Throwable) {
            onFailure.invoke(e as? RuStoreException ?: RuStoreException(e.message ?: ""))
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onFailure.invoke(RuStoreException("onServiceDisconnected"))
    }

    /** Transaction 1 of the provider: its descriptor, the application id and the callback binder. */
    private fun requestProfile(remote: IBinder, callback: IBinder) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("ru.vk.store.provider.user.RemoteUserProfileProvider")
            data.writeString(applicationId)
            data.writeStrongBinder(callback)
            remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}

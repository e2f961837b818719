package identifier

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Client side of IdentifierProvider over a remote binder. Transaction code 1 is
 * requestIdentifier: the descriptor, the package name and the callback binder.
 */
class IdentifierProviderProxy : IdentifierProvider {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote

    override fun requestIdentifier(packageName: String, callback: IInterface) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("ru.vk.store.sdk.install.identifier.InstallIdentifierProvider")
            data.writeString(packageName)
            data.writeStrongBinder(callback.asBinder())
            remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}

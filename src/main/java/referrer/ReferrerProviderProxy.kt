package referrer

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ru.vk.store.sdk.install.referrer.InstallReferrerProvider

/**
 * Client side of InstallReferrerProvider over a remote binder. The store's transaction codes are:
 * 1 for getInstallReferrer, 2 for getGaid; each sends the descriptor, the package name and the
 * callback binder.
 */
class ReferrerProviderProxy : InstallReferrerProvider {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote

    override fun getInstallReferrer(packageName: String, callback: IInterface) = call(1, packageName, callback)

    override fun getGaid(packageName: String, callback: IInterface) = call(2, packageName, callback)

    private fun call(code: Int, packageName: String, callback: IInterface) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
            data.writeString(packageName)
            data.writeStrongBinder(callback.asBinder())
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}

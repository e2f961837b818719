package app.update

import android.os.IBinder
import android.os.IInterface

/** Client side of the store's update provider; callers write the parcels to remote themselves. */
class AppUpdateProviderProxy(@JvmField val remote: IBinder) : IInterface {
    override fun asBinder(): IBinder = remote
}

// Stand-in for the store app's install-identifier provider (package ru.vk.store), which no registry
// serves and which cannot run here. It answers the request (code 1) with its own identifier for this
// install through the callback binder the request carries. A Robolectric run makes it reachable by
// installing the ru.vk.store package with this service and binding its binder.
package ru.vk.store.sdk.install.identifier

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel

class InstallIdentifierProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder()

    companion object {
        const val ACTION = "ru.vk.store.provider.RuStoreInstallIdentifierProvider"
        val COMPONENT = ComponentName("ru.vk.store", InstallIdentifierProviderService::class.java.name)

        /** The identifier the store keeps for this install, for app version code [versionCode]. */
        @JvmStatic
        var versionCode = 1L

        @JvmStatic
        fun identifierJson() = """{"installationId":"install-1","versionCode":$versionCode,"installationDate":1700000000000}"""

        @JvmStatic
        fun binder(): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1) return super.onTransact(code, data, reply, flags)
                data.enforceInterface("ru.vk.store.sdk.install.identifier.InstallIdentifierProvider")
                data.readString()
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                val answer = Parcel.obtain()
                answer.writeInterfaceToken("ru.vk.store.sdk.install.identifier.InstallIdentifierCallback")
                answer.writeString(identifierJson())
                answer.setDataPosition(0)
                callback.transact(1, answer, Parcel.obtain(), 0)
                answer.recycle()
                return true
            }
        }
    }
}

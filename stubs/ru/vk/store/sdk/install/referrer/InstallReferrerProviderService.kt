// Stand-in for the store app's install-referrer provider (package ru.vk.store), which no registry
// serves and which cannot run here. It answers the referrer SDK's two requests from its own data,
// through the callback binder each request carries: 1 the install referrer, 2 the GAID. A Robolectric
// run makes it reachable by installing the ru.vk.store package with this service and binding its
// binder (see the README).
package ru.vk.store.sdk.install.referrer

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel

class InstallReferrerProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder()

    companion object {
        const val ACTION = "ru.vk.store.sdk.install.referrer.InstallReferrerProvider"
        val COMPONENT = ComponentName("ru.vk.store", InstallReferrerProviderService::class.java.name)

        /** The store's referrer record for this install, as it sends it. */
        const val REFERRER_JSON = """{"referrer_id":"ref-1","referrer":"utm_source=rustore&utm_medium=banner",""" +
            """"view_id":"view-1","package_name":"app.hknmtta.obdscan","utm_source":"rustore","utm_medium":"banner",""" +
            """"click_timestamp":1700000000000,"install_begin_timestamp":1700000060000,"app_version_code":1,""" +
            """"app_install_time":1700000120000,"is_first_launch":true,"is_updated":false}"""
        const val GAID = "38400000-8cf0-11bd-b23e-10b96e40000d"

        /** Set to an error message to make the store answer both requests with that error. */
        @JvmStatic
        var error: String? = null

        @JvmStatic
        fun binder(): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags)
                data.enforceInterface(ACTION)
                data.readString()
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                val answer = Parcel.obtain()
                answer.writeInterfaceToken(
                    if (code == 1) "ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback"
                    else "ru.vk.store.sdk.install.referrer.GetAdvCallback"
                )
                val message = error
                if (message != null) {
                    answer.writeInt(0)
                    answer.writeString(message)
                } else {
                    answer.writeString(if (code == 1) REFERRER_JSON else """{"GAID_KEY":"$GAID"}""")
                }
                answer.setDataPosition(0)
                callback.transact(if (message != null) 2 else 1, answer, Parcel.obtain(), 0)
                answer.recycle()
                return true
            }
        }
    }
}

// Stand-in for the store app's app-update provider (package ru.vk.store), which no registry serves
// and which cannot run here. The store has a release of each app one version above the installed one
// (the device here keeps the installed version, so the release stays newer once the store has
// installed it). The stand-in keeps how far its update of each app has come and answers the update
// SDK's calls from that, through the callback binder each call carries: 1 the update info of the
// calling package, 2 registers an install listener, which then gets each install state (code 3) as
// the update proceeds, 3 installs the downloaded update (completion), 4 downloads the update (silent
// start). The store's screens (ru.vk.store.StoreScreens) download and install through it too. A
// Robolectric run makes it reachable by installing ru.vk.store with this service and binding its binder.
package ru.vk.store.provider.appupdate

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import ru.vk.store.answer

class AppUpdateProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder(this)

    companion object {
        const val ACTION = "ru.vk.store.provider.appupdate.AppUpdateProvider"
        val COMPONENT = ComponentName("ru.vk.store", AppUpdateProviderService::class.java.name)

        /**
         * Install statuses: the code reads 1 as downloaded (and 3 as failed); 2 is the downloading
         * status the project's tests used; the code names no installed status, 4 is this stand-in's.
         */
        const val DOWNLOADING = 2
        const val DOWNLOADED = 1
        const val INSTALLED = 4

        /** The size of each release, in bytes. */
        const val FILE_SIZE = 8_000_000L

        /** Set to an error code and message to make the store answer info requests with that error. */
        @JvmStatic
        var error: Pair<Int, String>? = null

        /** How far the store's update of each app has come, by package. */
        private val statuses = HashMap<String, Int>()

        /** The install listeners registered for each app. */
        private val listeners = HashMap<String, MutableList<IBinder>>()

        /** The store's ids of the apps, given as it first hears of each. */
        private val ids = HashMap<String, Long>()

        /** Forgets the updates and listeners and answers again. */
        @JvmStatic
        fun reset() {
            error = null
            statuses.clear()
            listeners.clear()
            ids.clear()
        }

        @JvmStatic
        fun binder(context: Context): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code !in 1..4) return super.onTransact(code, data, reply, flags)
                data.enforceInterface(ACTION)
                val packageName = data.readString()!!
                if (code == 1 && data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                val prefix = "ru.vk.store.provider.appupdate."
                when (code) {
                    1 -> error?.let { (errorCode, message) ->
                        answer(callback, prefix + "AppUpdateInfoCallback", 2) { writeInt(errorCode); writeString(message) }
                    } ?: answer(callback, prefix + "AppUpdateInfoCallback", 1) {
                        writeInt(1)
                        info(context, packageName).writeToParcel(this, 0)
                    }
                    2 -> {
                        listeners.getOrPut(packageName) { mutableListOf() }.add(callback)
                        answer(callback, prefix + "InstallListenerCallback", 1)
                    }
                    3 -> if (install(packageName)) answer(callback, prefix + "CompleteUpdateCallback", 1)
                    else answer(callback, prefix + "CompleteUpdateCallback", 2) { writeInt(0); writeString("No downloaded update") }
                    else -> {
                        answer(callback, prefix + "StartUpdateCallback", 1)
                        download(packageName)
                    }
                }
                return true
            }
        }

        /** The store's update info of [packageName]: its release one version above the installed one. */
        private fun info(context: Context, packageName: String): Bundle {
            val installed = context.packageManager.getPackageInfo(packageName, 0)
            val version = installed.longVersionCode + 1
            return Bundle().apply {
                putLong("APPLICATION_ID", ids.getOrPut(packageName) { ids.size + 1L })
                putString("PACKAGE_NAME", packageName)
                putString("APP_NAME", installed.applicationInfo?.loadLabel(context.packageManager)?.toString())
                putLong("FILE_SIZE", FILE_SIZE)
                putString("AVAILABLE_VERSION_NAME", "$version")
                putLong("AVAILABLE_VERSION_CODE_LONG", version)
                putString("whatsNew", "Version $version")
                // 2: an update is available (the release is newer than what the device has installed).
                putInt("UPDATE_AVAILABILITY", 2)
                putInt("INSTALL_STATUS", statuses[packageName] ?: 0)
            }
        }

        /** Downloads the update of [packageName] unless it is downloaded already, telling its listeners each state. */
        @JvmStatic
        fun download(packageName: String) {
            if (statuses[packageName] == DOWNLOADED) return
            for (bytes in listOf(FILE_SIZE / 2, FILE_SIZE)) tell(packageName, DOWNLOADING, bytes)
            tell(packageName, DOWNLOADED, FILE_SIZE)
        }

        /** Installs the downloaded update of [packageName], telling its listeners; false when none is downloaded. */
        @JvmStatic
        fun install(packageName: String): Boolean {
            if (statuses[packageName] != DOWNLOADED) return false
            tell(packageName, INSTALLED, FILE_SIZE)
            return true
        }

        private fun tell(packageName: String, status: Int, bytes: Long) {
            statuses[packageName] = status
            for (listener in listeners[packageName].orEmpty()) {
                answer(listener, "ru.vk.store.provider.appupdate.InstallListenerCallback", 3) {
                    writeInt(1)
                    Bundle().apply {
                        putLong("BYTES_DOWNLOADED", bytes)
                        putLong("TOTAL_BYTES_TO_DOWNLOAD", FILE_SIZE)
                        putInt("INSTALL_STATUS", status)
                        putString("PACKAGE_NAME", packageName)
                    }.writeToParcel(this, 0)
                }
            }
        }
    }
}

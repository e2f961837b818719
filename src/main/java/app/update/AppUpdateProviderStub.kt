package app.update

import android.os.IBinder

object AppUpdateProviderStub {
    const val DESCRIPTOR = "ru.vk.store.provider.appupdate.AppUpdateProvider"

    /** The proxy for a provider binder; null for a null binder. */
    @JvmStatic
    fun asInterface(binder: IBinder?): AppUpdateProviderProxy? = binder?.let { AppUpdateProviderProxy(it) }
}

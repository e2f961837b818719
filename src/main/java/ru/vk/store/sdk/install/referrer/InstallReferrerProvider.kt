package ru.vk.store.sdk.install.referrer

import android.os.IInterface

/**
 * The store app's install-referrer service. Each call answers later through the callback binder.
 */
interface InstallReferrerProvider : IInterface {
    fun getInstallReferrer(packageName: String, callback: IInterface)

    fun getGaid(packageName: String, callback: IInterface)
}

package ru.vk.store.sdk.install.referrer

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs the store app (ru.vk.store) with its referrer provider stand-in, bound through Robolectric. */
object StoreApp {
    fun install() {
        // The SDK's locators keep the application they were first built with: each test has its own.
        app.events.ServiceLocator.instance = null
        analytics.AnalyticsComponents.instance = null
        InstallReferrerProviderService.error = null
        val app = RuntimeEnvironment.getApplication()
        val component = InstallReferrerProviderService.COMPONENT
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = component.packageName })
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(InstallReferrerProviderService.ACTION))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(InstallReferrerProviderService.ACTION).setComponent(component), component, InstallReferrerProviderService.binder(),
        )
    }
}

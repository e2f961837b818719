package ru.vk.store.sdk.install.referrer

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.IBinder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vk.store.FlexibleUpdateActivity
import ru.vk.store.ForceUpdateActivity
import ru.vk.store.ReviewActivity
import ru.vk.store.provider.PaymentInfoProviderService
import ru.vk.store.provider.analytics.AnalyticsProviderService
import ru.vk.store.provider.appupdate.AppUpdateProviderService
import ru.vk.store.provider.review.ReviewProviderService
import ru.vk.store.push.PushHostService
import ru.vk.store.sdk.install.identifier.InstallIdentifierProviderService

/**
 * Installs the store app (ru.vk.store) with its stand-ins in Robolectric's package manager: its
 * services with their intent filters and bound binders, and its screens with their actions.
 */
object StoreApp {
    fun install() {
        // The SDK's locators keep the application they were first built with: each test has its own.
        app.events.ServiceLocator.instance = null
        analytics.AnalyticsComponents.instance = null
        // The stand-ins' data outlives a test: each run starts from the store's own.
        InstallReferrerProviderService.error = null
        AppUpdateProviderService.reset()
        ReviewProviderService.reset()
        PaymentInfoProviderService.reset()
        AnalyticsProviderService.reset()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        service(InstallReferrerProviderService.COMPONENT, InstallReferrerProviderService.ACTION, InstallReferrerProviderService.binder())
        service(InstallIdentifierProviderService.COMPONENT, InstallIdentifierProviderService.ACTION, InstallIdentifierProviderService.binder())
        service(AppUpdateProviderService.COMPONENT, AppUpdateProviderService.ACTION, AppUpdateProviderService.binder(app))
        service(ReviewProviderService.COMPONENT, ReviewProviderService.ACTION, ReviewProviderService.binder())
        service(PaymentInfoProviderService.COMPONENT, PaymentInfoProviderService.ACTION, PaymentInfoProviderService.binder())
        service(AnalyticsProviderService.COMPONENT, AnalyticsProviderService.ACTION, AnalyticsProviderService.binder())
        service(PushHostService.COMPONENT, PushHostService.ACTION, null)
        screen(FlexibleUpdateActivity::class.java, "ru.vk.store.FlexibleAppUpdate")
        screen(ForceUpdateActivity::class.java, "ru.vk.store.AnyAppForceUpdateActivity")
        screen(ReviewActivity::class.java, "ru.vk.store.RequestAppReview")
    }

    /**
     * The push host delivers the push message [json] (PushHostService.deliver) and the app's messaging
     * service it started runs with it, as the device would run it.
     */
    fun push(json: String) {
        val app = RuntimeEnvironment.getApplication()
        val intent = PushHostService.deliver(app, json)
        Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent)
            .create().startCommand(0, 1).destroy()
    }

    private fun service(component: ComponentName, action: String, binder: IBinder?) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        // Bound for the SDKs' intent (the action with the component it resolved); the push host is only looked up.
        if (binder != null) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(action).setComponent(component), component, binder)
        }
    }

    private fun screen(screen: Class<*>, action: String) {
        val component = ComponentName("ru.vk.store", screen.name)
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }
}

/*
 * Runs ReferrerNetworkProbe.fetch with the store app installed and ENABLE_VKR_ANALYTICS set in
 * this app's metadata. The test expects three results. The store's referrer is answered. A VKR
 * event holding the view id, UTM source and medium and the provider's GAID is stored under
 * vkr_event_single. A VkrEventSenderJobService job is pending in JobScheduler.
 */
package referrer

import android.app.job.JobScheduler
import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.events.VkrProxyEventCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.install.referrer.internal.presentation.VkrEventSenderJobService
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2
import ru.vk.store.sdk.install.referrer.InstallReferrerProviderService
import ru.vk.store.sdk.install.referrer.StoreApp

@RunWith(RobolectricTestRunner::class)
class ReferrerVkrStepTest {
    @Test
    fun enabledVkrStoresTheStoresEventWithTheGaidAndSchedulesItsSender() {
        StoreApp.install()
        val app = RuntimeEnvironment.getApplication()
        // The flag is set on Robolectric's package info for this app's own package, since the SDK
        // looks for it in this app's metadata.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putBoolean("ru.rustore.sdk.install.referrer.ENABLE_VKR_ANALYTICS", true) }

        val results = mutableListOf<Any?>()
        // The success and failure listeners both add to one list, so a failure also ends the wait,
        // and the cast below then fails the test.
        ReferrerNetworkProbe(app, 25).fetch().addListeners({ results += it }, { results += it })
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps the main looper for up to 10 s until a listener fires.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // single() fails if neither listener fired or both did.
        assertEquals("utm_source=rustore&utm_medium=banner", (results.single() as InstallReferrerV2).referrer)
        val stored = app.getSharedPreferences("ru.rustore.sdk.install.referrer.vkr_proxy_events", Context.MODE_PRIVATE)
            .getString("vkr_event_single", null)!!
        val event = VkrProxyEventCodec.fromJson(stored)
        assertEquals(listOf("view-1", "rustore", "banner", InstallReferrerProviderService.GAID), listOf(event.viewId, event.utmSource, event.utmMedium, event.deviceId))
        // getPendingJob returns null when no job has that id, and the !! then fails the test.
        // Otherwise the job must target VkrEventSenderJobService.
        assertEquals(
            VkrEventSenderJobService::class.java.name,
            app.getSystemService(JobScheduler::class.java).getPendingJob(1847392653)!!.service.className,
        )
    }
}

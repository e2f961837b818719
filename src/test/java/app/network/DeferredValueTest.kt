package app.network

import analytics.AnalyticsHolder
import android.os.Bundle
import app.resources.ResourceHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeferredValueTest {

    @Test
    fun pushNotificationDefaultsComeFromTheManifestAndUnsetOnesStayNull() {
        val app = RuntimeEnvironment.getApplication()
        val metaData = Bundle()
        metaData.putInt("ru.rustore.sdk.pushclient.default_notification_icon", 0)
        metaData.putString("ru.rustore.sdk.pushclient.default_notification_channel_id", "news")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = metaData

        val defaults = DeferredValue(4, AnalyticsHolder(app)).invoke()

        assertEquals(ResourceHolder(0, null, "news"), defaults)
    }
}

package app.push.install

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.install.ClientConfig
import app.install.ClientHolder
import app.install.InstallIdentifierReader
import app.install.InstallProviderBinder
import app.install.PackageVersionReader
import app.install.PrefsWrapper
import g8.Loader
import l6.ConfigSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vk.store.sdk.install.identifier.InstallIdentifierProviderService

@RunWith(RobolectricTestRunner::class)
class InstallIdentifierClientTest {

    @Test
    fun theStoresIdentifierForTheRunningVersionIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val component = InstallIdentifierProviderService.COMPONENT
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(InstallIdentifierProviderService.ACTION))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(InstallIdentifierProviderService.ACTION).setComponent(component), component, InstallIdentifierProviderService.binder(),
        )
        val versions = PackageVersionReader(app)
        InstallIdentifierProviderService.versionCode = versions.readVersionCode().value
        val prefs = app.getSharedPreferences("install_identifier", 0)
        val installation = InstallationContext(
            InstallIdentifierReader(PrefsWrapper(prefs), ConfigSource()),
            ClientHolder(ClientConfig(InstallProviderBinder, app), Loader(0)),
            versions,
        )

        var answer: Any? = null
        InstallIdentifierClient(installation).getInstallIdentifier().subscribe({ throw it }, { answer = it })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("install-1", (answer as RemoteInstallIdentifier).installationId)
        assertEquals(InstallIdentifierProviderService.identifierJson(), prefs.getString("INSTALL_IDENTIFIER_VALUE_KEY", null))
    }
}

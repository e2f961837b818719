/*
 * Drives the update-info request end to end under Robolectric. requestInfo binds through
 * ServiceRegistry to an UpdateInfoConnection, whose callbacks complete a TaskSubscriber. After the
 * main looper is drained, the outcome is returned as a Result. The tests vary the store side: an
 * installed store that answers with data, one that answers with an error code, and no store at
 * all.
 */
package app.update

import android.os.Bundle
import android.os.Looper
import app.install.ResultCallback
import app.tasks.TaskSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registry.ServiceRegistry
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreUserBannedException
import ru.vk.store.provider.appupdate.AppUpdateProviderService
import ru.vk.store.sdk.install.referrer.StoreApp

@RunWith(RobolectricTestRunner::class)
class UpdateInfoTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun requestInfo(): Result<Any?> {
        // Set by one of the two subscribe callbacks; if neither has fired after idle, the !! at
        // the end throws.
        var result: Result<Any?>? = null
        val registry = UsageRegistry()
        val source = UpdateInfoSource(AppUpdateInfo.Factory(registry), registry)
        // All three ResultCallbacks share the one emitter, each with its own number as given.
        TaskSubscriber { emitter: app.tasks.Emitter ->
            ServiceRegistry.bindService(
                app,
                ResultCallback(emitter, 14),
                UpdateInfoConnection(app, source, app.packageName, Bundle(), ResultCallback(emitter, 11), ResultCallback(emitter, 12)),
            )
        }.subscribe({ result = Result.failure(it) }, { result = Result.success(it) })
        // Binding and the answers are posted to the main looper, so it must run before the result
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun storeAnswerBecomesUpdateInfo() {
        StoreApp.install()
        // The store's release is one version above the installed one, here past the 32-bit codes.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2_999_999_999

        val info = requestInfo().getOrThrow() as AppUpdateInfo

        assertEquals(app.packageName, info.packageName)
        assertEquals(1L, info.appId)
        // The name is the version code in decimal text. The code 3,000,000,000 is above
        // Int.MAX_VALUE (2,147,483,647), so it has to be carried as a Long.
        assertEquals("3000000000", info.availableVersionName)
        assertEquals(3_000_000_000L, info.availableVersionCode)
        assertEquals(2, info.updateAvailability)
    }

    @Test
    fun storeErrorCodeBecomesItsException() {
        StoreApp.install()
        // The store's error code and message are mapped to the matching exception, here
        // RuStoreUserBannedException.
        AppUpdateProviderService.error = 1004 to "banned"

        assertTrue(requestInfo().exceptionOrNull() is RuStoreUserBannedException)
    }

    @Test
    fun noStoreFailsAsNotInstalled() {
        // Without StoreApp.install no store is present, so the request fails as not installed.
        assertTrue(requestInfo().exceptionOrNull() is RuStoreNotInstalledException)
    }
}

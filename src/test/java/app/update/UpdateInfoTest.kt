package app.update

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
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

@RunWith(RobolectricTestRunner::class)
class UpdateInfoTest {

    private val app = RuntimeEnvironment.getApplication()
    private var requestedPackage: String? = null

    /** The store's update provider: answers code 1 through the callback with answer. */
    private fun installStore(answer: (IBinder) -> Unit) {
        // As on a device: unbinding does not report a disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        val component = ComponentName("ru.vk.store", "ru.vk.store.AppUpdateService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ServiceRegistry.APP_UPDATE_ACTION))
        val provider = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(AppUpdateProviderStub.DESCRIPTOR)
                requestedPackage = data.readString()
                if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                answer(callback)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ServiceRegistry.APP_UPDATE_ACTION).setComponent(component), component, provider,
        )
    }

    private fun send(callback: IBinder, code: Int, write: (Parcel) -> Unit) {
        val data = Parcel.obtain()
        data.writeInterfaceToken(UpdateInfoConnection.DESCRIPTOR)
        write(data)
        data.setDataPosition(0)
        callback.transact(code, data, Parcel.obtain(), 0)
    }

    private fun requestInfo(): Result<Any?> {
        var result: Result<Any?>? = null
        val registry = UsageRegistry()
        val source = UpdateInfoSource(AppUpdateInfo.Factory(registry), registry)
        TaskSubscriber { emitter: app.tasks.Emitter ->
            ServiceRegistry.bindService(
                app,
                ResultCallback(emitter, 14),
                UpdateInfoConnection(app, source, app.packageName, Bundle(), ResultCallback(emitter, 11), ResultCallback(emitter, 12)),
            )
        }.subscribe({ result = Result.failure(it) }, { result = Result.success(it) })
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun storeAnswerBecomesUpdateInfo() {
        installStore { callback ->
            send(callback, 1) {
                it.writeInt(1)
                Bundle().apply {
                    putLong("APPLICATION_ID", 42)
                    putString("PACKAGE_NAME", app.packageName)
                    putString("AVAILABLE_VERSION_NAME", "2.0")
                    putLong("AVAILABLE_VERSION_CODE_LONG", 3_000_000_000)
                    putInt("UPDATE_AVAILABILITY", 2)
                }.writeToParcel(it, 0)
            }
        }

        val info = requestInfo().getOrThrow() as AppUpdateInfo

        assertEquals(app.packageName, requestedPackage)
        assertEquals(42L, info.appId)
        assertEquals("2.0", info.availableVersionName)
        assertEquals(3_000_000_000L, info.availableVersionCode)
        assertEquals(2, info.updateAvailability)
    }

    @Test
    fun storeErrorCodeBecomesItsException() {
        installStore { callback ->
            send(callback, 2) {
                it.writeInt(1004)
                it.writeString("banned")
            }
        }

        assertTrue(requestInfo().exceptionOrNull() is RuStoreUserBannedException)
    }

    @Test
    fun noStoreFailsAsNotInstalled() {
        assertTrue(requestInfo().exceptionOrNull() is RuStoreNotInstalledException)
    }
}

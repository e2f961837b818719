package drarivo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import app.hknmtta.obdscan.MainActivity
import app.payment.InstallStateDispatcher
import app.update.AppUpdateProviderStub
import app.update.UpdateInfoConnection
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registry.ServiceRegistry
import updateapi.RustoreUpdateCodec

/** The update jobs through the channels of the plugin that MainActivity's registrant attached. */
@RunWith(RobolectricTestRunner::class)
class UpdateChannelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<Int>()
    private var listenerCallback: IBinder? = null

    /** The store's update provider: code 1 answers through the info callback with answer, code 2 keeps the listener. */
    private fun installStore(answer: (Parcel) -> Int) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.vk.store" })
        val component = ComponentName("ru.vk.store", "ru.vk.store.AppUpdateService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ServiceRegistry.APP_UPDATE_ACTION))
        val provider = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(AppUpdateProviderStub.DESCRIPTOR)
                requests.add(code)
                assertEquals(app.packageName, data.readString())
                if (code == 1 && data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                if (code == 2) {
                    listenerCallback = callback
                    send(callback, "ru.vk.store.provider.appupdate.InstallListenerCallback", 1) {}
                } else {
                    val answerData = Parcel.obtain()
                    answerData.writeInterfaceToken(UpdateInfoConnection.DESCRIPTOR)
                    val answerCode = answer(answerData)
                    answerData.setDataPosition(0)
                    callback.transact(answerCode, answerData, Parcel.obtain(), 0)
                }
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ServiceRegistry.APP_UPDATE_ACTION).setComponent(component), component, provider,
        )
    }

    private fun send(callback: IBinder, descriptor: String, code: Int, write: (Parcel) -> Unit) {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        write(data)
        data.setDataPosition(0)
        callback.transact(code, data, Parcel.obtain(), 0)
    }

    private fun engine(): FlutterEngine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine

    private fun call(engine: FlutterEngine, method: String): List<*> {
        var answer: Any? = "no reply"
        engine.dartExecutor.handleMessageFromDart(
            "dev.flutter.pigeon.flutter_rustore_update.DrariVo.$method",
            RustoreUpdateCodec.INSTANCE.encodeMessage(listOf<Any?>()),
        ) { answer = RustoreUpdateCodec.INSTANCE.decodeMessage(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return answer as List<*>
    }

    @Test
    fun storeAnswerReachesDartAsUpdateInfo() {
        installStore {
            it.writeInt(1)
            Bundle().apply {
                putLong("APPLICATION_ID", 42)
                putString("PACKAGE_NAME", app.packageName)
                putString("AVAILABLE_VERSION_NAME", "2.0")
                putInt("UPDATE_AVAILABILITY", 2)
            }.writeToParcel(it, 0)
            1
        }

        val info = call(engine(), "info")[0] as List<*>

        assertEquals(listOf(1), requests)
        assertEquals(42L, info[0])
        assertEquals("2.0", info[5])
        assertEquals(2L, info[9])
    }

    @Test
    fun storeErrorCodeReachesDartAsItsError() {
        installStore {
            it.writeInt(1001)
            it.writeString("no user")
            2
        }

        assertEquals("RuStoreUserUnauthorizedException", call(engine(), "info")[0])
    }

    @Test
    fun installStatesGoToTheListeningStateChannel() {
        installStore { 1 }
        val engine = engine()
        val events = mutableListOf<Any?>()
        engine.dartExecutor.setDartReceiver { channel, message, reply ->
            if (channel == "ru.rustore.flutter_rustore_update/state" && message != null) {
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message))
            }
            reply.reply(null)
        }
        engine.dartExecutor.handleMessageFromDart(
            "ru.rustore.flutter_rustore_update/state",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("listen", null)),
        ) {}

        assertEquals(listOf(null), call(engine, "listener"))
        send(listenerCallback!!, "ru.vk.store.provider.appupdate.InstallListenerCallback", 3) {
            it.writeInt(1)
            Bundle().apply {
                putLong("BYTES_DOWNLOADED", 10)
                putLong("TOTAL_BYTES_TO_DOWNLOAD", 100)
                putInt("INSTALL_STATUS", 2)
                putString("PACKAGE_NAME", app.packageName)
            }.writeToParcel(it, 0)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(10L, 0L, 2L, app.packageName, 100L)), events)
        engine.destroy()
        assertEquals(emptySet<Any>(), InstallStateDispatcher.of(app).listeners)
    }

    @Test
    fun completeWithoutTheStoreFailsAndOpensNoStoreScreen() {
        // A screen answers the store's action, but no store package is installed.
        val screen = ComponentName("org.example.screens", "org.example.screens.FlexibleUpdateActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        shadowOf(app.packageManager).addIntentFilterForActivity(screen, IntentFilter("ru.vk.store.FlexibleAppUpdate"))

        assertEquals("RuStoreNotInstalledException", call(engine(), "completeUpdateFlexible")[0])
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

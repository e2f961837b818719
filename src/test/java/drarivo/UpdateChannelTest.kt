/*
 * Drives the update plugin's Dart-facing channels from the Android side of the engine that
 * MainActivity creates, and checks what goes back to Dart. Each call encodes an empty argument
 * list with the plugin's codec and hands it to the engine as if Dart had sent it. It then idles
 * the main looper so the answer is delivered and decodes the reply list, whose first item is the
 * result or, on failure, the error's name. Tests install the store app with StoreApp.install() or
 * leave it out, and can set an error or drive a download through AppUpdateProviderService.
 */
package drarivo

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import app.hknmtta.obdscan.MainActivity
import app.payment.InstallStateDispatcher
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
import ru.vk.store.provider.appupdate.AppUpdateProviderService
import ru.vk.store.sdk.install.referrer.StoreApp
import updateapi.RustoreUpdateCodec

/** The update jobs through the channels of the plugin that MainActivity's registrant attached. */
@RunWith(RobolectricTestRunner::class)
class UpdateChannelTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through its lifecycle, so its engine exists with the plugins
     * attached before any call is sent.
     */
    private fun engine(): FlutterEngine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine

    private fun call(engine: FlutterEngine, method: String): List<*> {
        // If no reply arrives, this string is left in place, so the cast on return throws and the
        // test fails instead of reading null.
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
        StoreApp.install()

        val info = call(engine(), "info")[0] as List<*>

        // The store's release of the calling app, one version above the installed one.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode + 1
        assertEquals(app.packageName, info[1])
        assertEquals("$version", info[5])
        // Item 5 carries the version as text and item 6 as a number: with an installed version
        // code of 7, they read "8" and 8.
        assertEquals(version, info[6])
        assertEquals(2L, info[9])
    }

    @Test
    fun storeErrorCodeReachesDartAsItsError() {
        StoreApp.install()
        // The store answers the next info query with this code and text, and the plugin reports
        // only the exception's name as the first item.
        AppUpdateProviderService.error = 1001 to "no user"

        assertEquals("RuStoreUserUnauthorizedException", call(engine(), "info")[0])
    }

    @Test
    fun installStatesGoToTheListeningStateChannel() {
        StoreApp.install()
        val engine = engine()
        val events = mutableListOf<Any?>()
        // Catches what Android sends to Dart on the state channel; each message is a method-codec
        // success envelope and is answered with null so the sender is not left waiting.
        engine.dartExecutor.setDartReceiver { channel, message, reply ->
            if (channel == "ru.rustore.flutter_rustore_update/state" && message != null) {
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message))
            }
            reply.reply(null)
        }
        // A listen method call is how Dart subscribes to an event channel, and it must come before
        // the download so that the states have somewhere to go.
        engine.dartExecutor.handleMessageFromDart(
            "ru.rustore.flutter_rustore_update/state",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("listen", null)),
        ) {}

        // Registering the listener answers an empty success, which is a list holding only null.
        assertEquals(listOf(null), call(engine, "listener"))
        // The store downloads the app's update: two downloading states, then downloaded.
        AppUpdateProviderService.download(app.packageName)
        shadowOf(Looper.getMainLooper()).idle()

        val size = AppUpdateProviderService.FILE_SIZE
        // The first item grows from half the file size to the full size, and only the last state
        // changes the third item from 2 to 1.
        assertEquals(listOf(listOf(size / 2, 0L, 2L, app.packageName, size), listOf(size, 0L, 2L, app.packageName, size),
            listOf(size, 0L, 1L, app.packageName, size)), events)
        engine.destroy()
        // Destroying the engine has to take the plugin's listener off the shared dispatcher,
        // leaving its set empty.
        assertEquals(emptySet<Any>(), InstallStateDispatcher.of(app).listeners)
    }

    @Test
    fun completeWithoutTheStoreFailsAndOpensNoStoreScreen() {
        // A screen answers the store's action, but no store package is installed.
        val screen = ComponentName("org.example.screens", "org.example.screens.FlexibleUpdateActivity")
        // The screen resolves for the store's action, so the call has to fail because the store
        // package is missing rather than because no screen answers, and no activity may be
        // started.
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        shadowOf(app.packageManager).addIntentFilterForActivity(screen, IntentFilter("ru.vk.store.FlexibleAppUpdate"))

        assertEquals("RuStoreNotInstalledException", call(engine(), "completeUpdateFlexible")[0])
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

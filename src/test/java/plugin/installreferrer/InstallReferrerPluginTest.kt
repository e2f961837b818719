/*
 * Drives the obdscan/install_referrer method channel as Dart would: each call builds MainActivity
 * under Robolectric, sends a StandardMethodCodec call, pumps the main looper until a reply comes
 * and decodes it. Each test installs its store first, through DartConsole.installPlayStore or
 * StoreApp.install, and that choice decides whether the gplay or rustore branch finds a service to
 * bind. InstallReferrerProviderService.error is static and shared, so the @After hook clears it
 * after every test. The rustore test also reads the analytics event table for the request and
 * response events the SDK records.
 */
package plugin.installreferrer

import android.os.Looper
import app.hknmtta.obdscan.DartConsole
import app.hknmtta.obdscan.MainActivity
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import analytics.EventStore
import org.robolectric.RuntimeEnvironment
import ru.vk.store.sdk.install.referrer.InstallReferrerProviderService
import ru.vk.store.sdk.install.referrer.StoreApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallReferrerPluginTest {

    /** Calls obdscan/install_referrer as Dart would, through the messenger MainActivity's registrant fed. */
    private fun call(method: String, arguments: Any?): List<Any?> {
        // Each call sets up a fresh activity and engine, so the plugin is registered anew. Every
        // reply the channel gives is collected.
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        val replies = mutableListOf<ByteBuffer?>()
        engine.dartExecutor.handleMessageFromDart(
            "obdscan/install_referrer",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments)),
        ) { replies.add(it) }
        // The store client's chain runs on a worker thread and answers on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        // Idling runs the work posted to the main thread. The loop stops at the first reply or
        // after 10 s. Thread.sleep returns Unit, so that last comparison is always true and only
        // adds a 10 ms pause to each round.
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (replies.isEmpty() && System.currentTimeMillis() < deadline && Thread.sleep(10) == Unit)
        // A null reply buffer is how a method channel answers notImplemented, so it is mapped to
        // that string. Any other buffer is decoded as a success envelope.
        return replies.map { if (it == null) "notImplemented" else StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
    }

    @Test
    fun gplayAnswersThePlayServicesReferrer() {
        DartConsole.installPlayStore()
        // The expected value is the referrer constant the Play service class exposes.
        assertEquals(listOf(GetInstallReferrerService.INSTALL_REFERRER), call("getInstallReferrer", mapOf("store" to "gplay")))
    }

    @After
    fun storeAnswersAgain() {
        // Runs after each test, so an error set by rustoreStoreErrorAnswersNull cannot reach the
        // next test.
        InstallReferrerProviderService.error = null
    }

    @Test
    fun rustoreAnswersTheStoreAppsReferrer() {
        StoreApp.install()
        assertEquals(listOf("utm_source=rustore&utm_medium=banner"), call("getInstallReferrer", mapOf("store" to "rustore")))
        // The request and its answer are recorded as the SDK's analytics events (metrics store).
        val database = EventStore(RuntimeEnvironment.getApplication()).delegate.database.value
        val names = listOf("SDKInstallReferrerRefidRequest", "SDKInstallReferrerRefidResponse")
        val deadline = System.currentTimeMillis() + 5_000
        // stored() queries again on each call, because the events are written asynchronously after
        // the reply.
        fun stored() = database.rawQuery("SELECT metrics_event FROM metrics_event_table", null).use { rows ->
            generateSequence { if (rows.moveToNext()) String(rows.getBlob(0)) else null }.toList()
        }
        // Waits up to 5 s until both names appear in some stored event.
        while (names.any { name -> stored().none { it.contains("\"$name\"") } } && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(stored().any { it.contains("\"${names[0]}\"") })
        // The response event must carry the referrer_id the store reported, not just its name.
        assertTrue(stored().any { it.contains("\"${names[1]}\"") && it.contains("\"referrer_id\":\"ref-1\"") })
    }

    @Test
    fun rustoreStoreErrorAnswersNull() {
        StoreApp.install()
        // With the store reporting an error, the plugin must still answer a success holding null,
        // not an error envelope.
        InstallReferrerProviderService.error = "no referrer"
        assertEquals(listOf(null), call("getInstallReferrer", mapOf("store" to "rustore")))
    }

    @Test
    fun gplayWithoutThePlayServiceAnswersNull() {
        // No Play package is installed here, so there is no referrer service to bind.
        assertEquals(listOf(null), call("getInstallReferrer", mapOf("store" to "gplay")))
    }

    @Test
    fun anUnknownStoreAnswersNullAndAnotherMethodIsNotImplemented() {
        // An unknown store name answers null. The second call uses a method the handler does not
        // know, so it gets the notImplemented reply.
        assertEquals(listOf(null), call("getInstallReferrer", mapOf("store" to "amazon")))
        assertEquals(listOf("notImplemented"), call("getReferrer", null))
    }
}

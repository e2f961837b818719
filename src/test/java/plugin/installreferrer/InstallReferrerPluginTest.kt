package plugin.installreferrer

import android.os.Looper
import app.hknmtta.obdscan.DartConsole
import app.hknmtta.obdscan.MainActivity
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallReferrerPluginTest {

    /** Calls obdscan/install_referrer as Dart would, through the messenger MainActivity's registrant fed. */
    private fun call(method: String, arguments: Any?): List<Any?> {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        val replies = mutableListOf<ByteBuffer?>()
        engine.dartExecutor.handleMessageFromDart(
            "obdscan/install_referrer",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments)),
        ) { replies.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return replies.map { if (it == null) "notImplemented" else StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
    }

    @Test
    fun gplayAnswersThePlayServicesReferrer() {
        DartConsole.installPlayStore()
        assertEquals(listOf(GetInstallReferrerService.INSTALL_REFERRER), call("getInstallReferrer", mapOf("store" to "gplay")))
    }

    @Test
    fun gplayWithoutThePlayServiceAnswersNull() {
        assertEquals(listOf(null), call("getInstallReferrer", mapOf("store" to "gplay")))
    }

    @Test
    fun anUnknownStoreAnswersNullAndAnotherMethodIsNotImplemented() {
        assertEquals(listOf(null), call("getInstallReferrer", mapOf("store" to "amazon")))
        assertEquals(listOf("notImplemented"), call("getReferrer", null))
    }
}

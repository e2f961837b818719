package app.hknmtta.obdscan

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.io.PrintStream
import java.nio.ByteBuffer
import kotlin.system.exitProcess
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a run: MainActivity under Robolectric with the plugins attached, and a console
 * that plays the Dart side. Each stdin line is one of
 *   send <channel> [json]                  a message on a message channel (standard codec)
 *   call <channel> <method> [json]         a method call
 *   listen|cancel <channel> [json]         start or stop an event channel's stream
 * and every reply, event and platform message is printed as one line.
 */
@RunWith(RobolectricTestRunner::class)
class DartConsole {

    @Test
    fun run() {
        installPlayStore()
        ru.vk.store.sdk.install.referrer.StoreApp.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val console = Console(activity.flutterEngine.dartExecutor, System.out)
        println("ready")
        // Lines are read on their own thread so that replies posted to the main looper while the
        // console waits for input (e.g. from a store service bound in the background) print at once.
        val lines = java.util.concurrent.LinkedBlockingQueue<String>()
        val end = "\u0000end"
        Thread {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            lines.put(end)
        }.apply { isDaemon = true }.start()
        while (true) {
            val line = lines.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (line == end) break
            if (line != null && line.isNotBlank()) console.line(line.trim())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    class Console(private val messenger: DartExecutor, private val out: PrintStream) {
        private val streams = mutableSetOf<String>()

        init {
            messenger.setDartReceiver { channel, message, reply ->
                if (channel in streams) {
                    out.println("event $channel: " + envelope(message, "end of stream"))
                    reply.reply(null)
                } else {
                    out.println("message $channel: " + show(decode(message)))
                    // A Dart-side Pigeon handler answers [] for success.
                    reply.reply(
                        if (channel.startsWith("dev.flutter.pigeon.")) StandardMessageCodec.INSTANCE.encodeMessage(emptyList<Any>())
                        else null
                    )
                }
            }
        }

        fun line(line: String) {
            val parts = line.split(Regex("\\s+"), limit = 3)
            try {
                when (parts[0]) {
                    "send" -> messenger.handleMessageFromDart(
                        parts[1], StandardMessageCodec.INSTANCE.encodeMessage(args(parts.getOrNull(2)))
                    ) { out.println("reply ${parts[1]}: " + show(decode(it))) }
                    "call" -> {
                        val rest = parts[2].split(Regex("\\s+"), limit = 2)
                        call(parts[1], rest[0], args(rest.getOrNull(1)))
                    }
                    "listen" -> {
                        streams.add(parts[1])
                        call(parts[1], "listen", args(parts.getOrNull(2)))
                    }
                    "cancel" -> call(parts[1], "cancel", args(parts.getOrNull(2)))
                    else -> out.println("? send|call|listen|cancel <channel> ...")
                }
            } catch (e: Exception) {
                out.println("bad line: $e")
            }
        }

        private fun call(channel: String, method: String, arguments: Any?) {
            messenger.handleMessageFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) {
                out.println("reply $channel: " + envelope(it, "not implemented"))
            }
        }

        private fun envelope(buffer: ByteBuffer?, empty: String): String =
            if (buffer == null) empty
            else try {
                "success " + show(StandardMethodCodec.INSTANCE.decodeEnvelope(buffer))
            } catch (e: FlutterException) {
                "error ${e.code} ${e.message} ${show(e.details)}"
            }

        private fun decode(buffer: ByteBuffer?): Any? =
            try {
                StandardMessageCodec.INSTANCE.decodeMessage(buffer?.duplicate())
            } catch (e: RuntimeException) {
                // custom (Pigeon) types: shown as bytes
                "bytes " + ByteArray(buffer!!.remaining()).also { buffer.duplicate().get(it) }.joinToString("") { "%02x".format(it) }
            }

        private fun args(text: String?): Any? = text?.let { plain(JSONTokener(it).nextValue()) }

        private fun plain(value: Any?): Any? = when (value) {
            JSONObject.NULL -> null
            is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
            else -> value
        }

        private fun show(value: Any?): String = when (value) {
            null -> "null"
            is String -> JSONObject.quote(value)
            is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { show(it.key) + ": " + show(it.value) }
            is List<*> -> value.joinToString(", ", "[", "]") { show(it) }
            is ByteArray -> value.joinToString(", ", "bytes[", "]")
            else -> value.toString()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(DartConsole::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        /** Installs the Play store package with the referrer service stand-in and binds its binder. */
        fun installPlayStore() {
            val app = RuntimeEnvironment.getApplication()
            val component = GetInstallReferrerService.COMPONENT
            val packageManager = shadowOf(app.packageManager)
            packageManager.installPackage(PackageInfo().apply {
                packageName = component.packageName
                @Suppress("DEPRECATION")
                versionCode = 83_700_000
                applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
            })
            packageManager.addServiceIfNotPresent(component)
            packageManager.addIntentFilterForService(component, IntentFilter(GetInstallReferrerService.ACTION))
            val intent = Intent(GetInstallReferrerService.ACTION).setComponent(component)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, component, GetInstallReferrerService().onBind(intent)
            )
        }
    }
}

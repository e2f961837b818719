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
import java.io.ByteArrayOutputStream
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
import org.robolectric.annotation.Config

/**
 * The host's part of a run: MainActivity under Robolectric with the plugins attached, and a console
 * that plays the Dart side; DevicePart does the device's part. Each stdin line is one of
 *   send <channel> [json]                  a message on a message channel (standard codec)
 *   call <channel> <method> [json]         a method call
 *   listen|cancel <channel> [json]         start or stop an event channel's stream
 *   screen | tap <id>|"<text>"             the top window's shown views, a click (by id name or text)
 *   type <id> <text>                       sets an entry field's text
 *   jobs                                   runs every scheduled job now
 *   push <json>                            the store app's push host delivers a push message
 *   tap-notification                       taps the newest notification the app posted
 *   incoming <address>                     the device in range there connects to the app's listening server
 * and every reply, event and platform message is printed as one line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemBluetoothAdapter::class, SystemBluetoothDevice::class], qualifiers = "w411dp-h891dp")
class DartConsole {

    @Test
    fun run() {
        // The store's servers on this machine (each request they get is printed) and the device keystore.
        val pay = app.payment.LocalPayBackend { println("pay backend: $it") }
        val events = analytics.LocalEventsServer { println("events: $it") }
        System.setProperty("app.payment.baseUrl", pay.baseUrl)
        System.setProperty("app.payment.trustedCertificate", pay.certificate.path)
        System.setProperty("metrics.baseUrl", events.metricsBaseUrl)
        System.setProperty("referrer.vkr.url", events.vkrUrl)
        System.setProperty("referrer.fsa.url", events.fsaUrl)
        java.security.Security.addProvider(app.payment.FakeAndroidKeyStore())
        installPlayStore()
        ru.vk.store.sdk.install.referrer.StoreApp.install()
        val device = DevicePart(System.out)
        val activity = device.launch(MainActivity::class.java)
        val console = Console(activity.flutterEngine.dartExecutor, System.out, device)
        println("ready")
        // Lines are read on their own thread so that replies posted to the main looper while the
        // console waits for input (e.g. from a store service bound in the background) print at once.
        val lines = java.util.concurrent.LinkedBlockingQueue<String>()
        val end = "\u0000end"
        Thread {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            lines.put(end)
        }.apply { isDaemon = true }.start()
        // The main looper's clock follows the real one, as a device's does.
        var time = System.currentTimeMillis()
        while (true) {
            val line = lines.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (line == end) break
            if (line != null && line.isNotBlank()) console.line(line.trim())
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - time))
            time = now
            device.step()
        }
    }

    class Console(private val messenger: DartExecutor, private val out: PrintStream, private val device: DevicePart) {
        private val streams = mutableSetOf<String>()
        private val methodCodec = StandardMethodCodec(TypedCodec)

        init {
            messenger.setDartReceiver { channel, message, reply ->
                if (channel in streams) {
                    out.println("event $channel: " + envelope(message, "end of stream"))
                    reply.reply(null)
                } else {
                    out.println("message $channel: " + show(decode(message)))
                    // A Dart-side Pigeon handler answers [] for success.
                    reply.reply(
                        if (channel.startsWith("dev.flutter.pigeon.")) TypedCodec.encodeMessage(emptyList<Any>())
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
                        parts[1], TypedCodec.encodeMessage(args(parts.getOrNull(2)))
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
                    "screen" -> device.screen()
                    "tap" -> device.tap(line.substringAfter(" ").trim())
                    "type" -> device.type(parts[1], parts.getOrElse(2) { "" })
                    "jobs" -> device.runJobs(true)
                    "push" -> ru.vk.store.sdk.install.referrer.StoreApp.push(line.substringAfter(" "))
                    "incoming" -> device.incoming(parts[1])
                    "tap-notification" -> device.tapNotification()
                    else -> out.println("? send|call|listen|cancel <channel> ... | screen | tap <id>|\"<text>\" | type <id> <text> | jobs | push <json> | tap-notification | incoming <address>")
                }
            } catch (e: Exception) {
                out.println("bad line: $e")
            }
        }

        private fun call(channel: String, method: String, arguments: Any?) {
            messenger.handleMessageFromDart(channel, methodCodec.encodeMethodCall(MethodCall(method, arguments))) {
                out.println("reply $channel: " + envelope(it, "not implemented"))
            }
        }

        private fun envelope(buffer: ByteBuffer?, empty: String): String =
            if (buffer == null) empty
            else try {
                "success " + show(methodCodec.decodeEnvelope(buffer))
            } catch (e: FlutterException) {
                "error ${e.code} ${e.message} ${show(e.details)}"
            }

        private fun decode(buffer: ByteBuffer?): Any? = TypedCodec.decodeMessage(buffer?.duplicate())

        private fun args(text: String?): Any? = text?.let { plain(JSONTokener(it).nextValue()) }

        private fun plain(value: Any?): Any? = when (value) {
            JSONObject.NULL -> null
            is JSONObject -> typed(value) ?: value.keys().asSequence().associateWith { plain(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
            else -> value
        }

        /** {"#<type byte>": value}: a custom (Pigeon) type's value, or a byte array (8) from a text or numbers. */
        private fun typed(json: JSONObject): Any? {
            val key = json.keys().asSequence().singleOrNull()?.takeIf { it.matches(Regex("#\\d+")) } ?: return null
            val type = key.substring(1).toInt()
            val value = plain(json.get(key))
            return when {
                type >= 128 -> Typed(type, value)
                type == 8 && value is String -> value.toByteArray()
                type == 8 && value is List<*> -> ByteArray(value.size) { (value[it] as Number).toByte() }
                else -> throw IllegalArgumentException("$key: a custom type is 128 or more, 8 a byte array")
            }
        }

        private fun show(value: Any?): String = when (value) {
            null -> "null"
            is String -> JSONObject.quote(value)
            is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { show(it.key) + ": " + show(it.value) }
            is List<*> -> value.joinToString(", ", "[", "]") { show(it) }
            is Typed -> "{\"#${value.type}\": ${show(value.value)}}"
            // Bytes that are text (an adapter's answer) are shown as text.
            is ByteArray -> "{\"#8\": " + (if (value.all { it in 32..126 || it == 9.toByte() || it == 10.toByte() || it == 13.toByte() })
                show(String(value)) else show(value.toList())) + "}"
            else -> value.toString()
        }
    }

    /** A value of a custom (Pigeon) type: its type byte and its fields (an enum: its raw value). */
    class Typed(val type: Int, val value: Any?)

    /** The standard codec, with custom types written and read as Dart's generated codecs do: type byte, then the value. */
    object TypedCodec : StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value !is Typed) return super.writeValue(stream, value)
            stream.write(value.type)
            writeValue(stream, value.value)
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
            val code = type.toInt() and 0xff
            return if (code < 128) super.readValueOfType(type, buffer) else Typed(code, readValue(buffer))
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

/*
 * Tests the RuStore push plugin's Pigeon channels on a bare FlutterEngine that has every generated
 * plugin registered. Calls go in through handleMessageFromDart and replies are decoded with
 * PushCallbacksApi's codec. Callbacks the plugin sends toward Dart are caught by a receiver that
 * records channel and decoded arguments in sent. Pushes arrive through StoreApp.push, which runs
 * the app's messaging service with the message. The tap test uses a full MainActivity whose engine
 * gets the same receiver. Availability replies from a background dispatcher and is awaited on a
 * queue; the call helper reads the reply right after sending.
 */
package ru.rustore.flutter_rustore_push

import android.os.Looper
import android.app.Notification
import android.app.NotificationManager
import app.hknmtta.obdscan.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.message.PushCallbacksApi
import push.message.PushMessage
import push.message.PushNotification
import ru.vk.store.sdk.install.referrer.StoreApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FlutterRustorePushPluginTest {
    /**
     * codec is lazy in PushCallbacksApi; .value gets the one instance used for both directions.
     */
    private val codec = PushCallbacksApi.codec.value
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())
    /**
     * Each entry pairs a callback channel name with its decoded argument list.
     */
    private val sent = ArrayList<Pair<String, Any?>>()

    /**
     * Each callback is recorded and then answered with an empty list, so the plugin's side of the
     * callback completes.
     */
    private val dart = DartExecutor.DartReceiver { channel, message, reply ->
        sent.add(channel to codec.decodeMessage(message))
        reply.reply(codec.encodeMessage(emptyList<Any?>()))
    }

    @Before
    fun attach() {
        // The plugins are registered first, then the recording receiver is swapped in, so their
        // callbacks land in sent.
        GeneratedPluginRegistrant.registerWith(engine)
        engine.dartExecutor.setDartReceiver(dart)
    }

    @Test
    fun aReceivedMessageReachesDartAsMessageReceived() {
        StoreApp.install()
        // The JSON's priority 1 and ttl 60 must arrive as 1L and 60L in the PushMessage below.
        StoreApp.push("""{"messageId":"id-1","priority":1,"ttl":60,"collapseKey":"ck","data":{"k":"v"},"notification":{"title":"t",
            "body":"b","channelId":"ch","imageUrl":"https://img/1","color":"#fff","icon":"ic","clickAction":"OPEN"}}""")
        // Idling runs the main-thread work that forwards the message to Dart.
        shadowOf(Looper.getMainLooper()).idle()

        val expected = PushMessage("id-1", 1L, 60L, "ck", mapOf("k" to "v"),
            PushNotification("t", "b", "ch", "https://img/1", "#fff", "ic", "OPEN"))
        // sent must hold exactly this one messageReceived callback, with the message as its only
        // argument.
        assertEquals(listOf("dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageReceived" to listOf(expected)), sent)
    }

    @Test
    fun aTappedNotificationOpensTheAppAndReachesDartAsMessageOpenedApp() {
        StoreApp.install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The tap reaches the activity's own engine, so that engine's receiver is replaced as
        // well.
        main.get().flutterEngine.dartExecutor.setDartReceiver(dart)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // A message without a notification part shows none.
        StoreApp.push("""{"messageId":"id-1"}""")
        assertEquals(0, notifications.size())
        // A message with a notification part shows exactly one notification, built from its title
        // and body.
        StoreApp.push("""{"messageId":"id-2","data":{"k":"v"},"notification":{"title":"t","body":"b"}}""")
        val shown = notifications.allNotifications.single()
        assertEquals("t: b", "${shown.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${shown.extras.getCharSequence(Notification.EXTRA_TEXT)}")

        // The tap opens the running app's launch activity with the message.
        main.newIntent(shadowOf(shown.contentIntent).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // Keys the JSON lacks come back as 0L for priority and ttl, and null for the other fields.
        val opened = PushMessage("id-2", 0L, 0L, null, mapOf("k" to "v"), PushNotification("t", "b", null, null, null, null, null))
        // Only the last callback is checked, so callbacks the two pushes sent earlier do not
        // matter.
        assertEquals("dev.flutter.pigeon.flutter_rustore_push.RuStorePushCallbacks.messageOpenedApp" to listOf(opened), sent.last())
    }

    @Test
    fun availabilityAnswersTrueAndFalse() {
        // Before StoreApp.install there is no store package, so availability is false.
        assertEquals(listOf(false), awaitAnswer("available"))
        StoreApp.install()
        assertEquals(listOf(true), awaitAnswer("available"))
    }

    @Test
    fun theTokenIsKeptUntilDeleted() {
        // If no reply came synchronously, call returns "none", and this cast fails the test.
        val token = call("getToken") as List<*>
        assertTrue((token.single() as String).isNotBlank())
        // A second getToken must return the same token.
        assertEquals(token, call("getToken"))
        // deleteToken answers null, and a token fetched after it must differ from the first.
        assertEquals(listOf(null), call("deleteToken"))
        assertNotEquals(token, call("getToken"))
    }

    @Test
    fun topicsAreSubscribedAndUnsubscribedButNotABlankOne() {
        assertEquals(listOf(null), call("subscribeToTopic", "news"))
        assertEquals(listOf(null), call("unsubscribeFromTopic", "news"))
        // An error reply is a list whose first entry is the error code; a blank or empty topic
        // must give IllegalArgumentException.
        assertEquals("IllegalArgumentException", (call("subscribeToTopic", " ") as List<*>)[0])
        assertEquals("IllegalArgumentException", (call("unsubscribeFromTopic", "") as List<*>)[0])
    }

    /** The availability check answers from a background dispatcher. */
    private fun awaitAnswer(method: String): Any? {
        // The reply may come on another thread, so a blocking queue hands it over. poll gives null
        // if nothing arrives within 5 s.
        val answer = LinkedBlockingQueue<Any?>()
        engine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.flutter_rustore_push.RuStorePush.$method",
            codec.encodeMessage(null)) { answer.put(codec.decodeMessage(it)) }
        return answer.poll(5, TimeUnit.SECONDS)
    }

    private fun call(method: String, vararg args: Any?): Any? {
        // "none" stays if the handler did not answer before handleMessageFromDart returned.
        var answer: Any? = "none"
        engine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.flutter_rustore_push.RuStorePush.$method",
            codec.encodeMessage(args.toList())) { answer = codec.decodeMessage(it) }
        return answer
    }
}

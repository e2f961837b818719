/*
 * Connects Dart to the push SDK for as long as the plugin is attached to an engine.
 * onAttachedToEngine first sets the shared service callbacks and the client, then registers the
 * five channel handlers. Each handler starts an SDK task and attaches one callback object as both
 * its success and its failure listener, and that object replies through the call's PendingCall.
 * Detaching clears the callbacks and unregisters every name in METHODS. Activity intents that
 * carry a push message extra are forwarded to Dart on the main looper.
 */
package ru.rustore.flutter_rustore_push

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.callbacks.BooleanTaskCallback
import app.callbacks.PushMessageDispatcher
import app.callbacks.ResultTaskCallback
import app.callbacks.StringTaskCallback
import app.callbacks.TaskCallback
import app.callbacks.ValueTaskCallback
import app.results.AsyncResult
import bridge.PendingCall
import com.vk.push.common.DefaultLogger
import com.vk.push.common.messaging.RemoteMessage
import com.vk.push.core.domain.usecase.CheckHostsAvailabilityUseCase
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import listeners.FailureListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import listeners.SuccessListener
import push.availability.PushAvailabilityChecker
import push.message.PushCallbacksApi
import ru.rustore.sdk.pushclient.LocalPushClient
import ru.rustore.sdk.pushclient.PushClient
import ru.rustore.sdk.pushclient.messaging.MessagingService

/**
 * The push plugin: while attached it lets the messaging service reach Dart and answers the host
 * calls of dev.flutter.pigeon.flutter_rustore_push.RuStorePush: availability through the push SDK's
 * availability checker (is a push host installed), the others through the push client. An activity
 * opened with a push's message (its start intent or a new one) is told to Dart as messageOpenedApp.
 */
class FlutterRustorePushPlugin : FlutterPlugin, ActivityAware {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        FlutterRustorePushService.callbacks = PushCallbacksApi(messenger)
        val availability = PushAvailabilityChecker(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            CheckHostsAvailabilityUseCase(binding.applicationContext),
            DefaultLogger("PushPlugin"),
        )
        // client lives in the companion, so each attach replaces it, and detaching does not clear
        // it.
        client = LocalPushClient(binding.applicationContext)
        // The checker's result goes through AsyncResult.of so that the same listen helper serves
        // it and the client tasks.
        setUp(messenger, "available") { _, call ->
            listen(AsyncResult.of(availability.checkAvailability()), BooleanTaskCallback(call))
        }
        setUp(messenger, "getToken") { _, call -> listen(client.getToken(), StringTaskCallback(call)) }
        setUp(messenger, "deleteToken") { _, call -> listen(client.deleteToken(), TaskCallback(call)) }
        // The topic must be the first argument and a String; an empty argument list throws an
        // index error here instead of replying.
        setUp(messenger, "subscribeToTopic") { args, call ->
            listen(client.subscribeToTopic(args[0] as String), ValueTaskCallback(call))
        }
        setUp(messenger, "unsubscribeFromTopic") { args, call ->
            listen(client.unsubscribeFromTopic(args[0] as String), ResultTaskCallback(call))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        FlutterRustorePushService.callbacks = null
        for (method in METHODS) {
            channel(binding.binaryMessenger, method).setMessageHandler(null)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The starting intent is checked too, so a notification tap that launched the activity is
        // reported, not only intents that arrive later.
        onNewIntent(binding.activity.intent)
        binding.addOnNewIntentListener(::onNewIntent)
    }

    /**
     * After a configuration change only the listener is added again; the start intent is not read
     * a second time, so the same message is not reported twice.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = binding.addOnNewIntentListener(::onNewIntent)

    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onDetachedFromActivity() {}

    /** The activity was opened with a push's message (a tap on its notification): Dart gets messageOpenedApp. */
    private fun onNewIntent(intent: Intent?): Boolean {
        // Intents without the message bundle extra are ignored.
        val extras = intent?.getBundleExtra(MessagingService.EXTRA_MESSAGE) ?: return false
        // Dispatcher kind 1 is used here; the service uses kind 0 for received messages.
        Handler(Looper.getMainLooper()).post(PushMessageDispatcher(FlutterRustorePushService.pushMessage(RemoteMessage.of(extras)), 1))
        // Every path returns false, so the intent is not marked as handled and other new-intent
        // listeners still get it.
        return false
    }

    private fun setUp(messenger: BinaryMessenger, method: String, handler: (List<*>, PendingCall) -> Unit) {
        // A message that is not a list becomes an empty argument list, and each call gets its own
        // PendingCall around the reply.
        channel(messenger, method).setMessageHandler { message, reply ->
            handler(message as? List<*> ?: emptyList<Any?>(), PendingCall(reply))
        }
    }

    private fun channel(messenger: BinaryMessenger, method: String): BasicMessageChannel<Any?> {
        @Suppress("UNCHECKED_CAST")
        val codec = PushCallbacksApi.codec.value as MessageCodec<Any?>
        // Each method has its own channel, named by the shared prefix plus the method, and all of
        // them use the callbacks API codec.
        return BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_push.RuStorePush.$method", codec)
    }

    /**
     * T must be both listener types, so a single object handles either outcome of the task.
     */
    private fun <T> listen(task: AsyncResult, callback: T) where T : SuccessListener, T : FailureListener {
        task.addListeners(callback, callback)
    }

    companion object {
        /**
         * Must hold every name passed to setUp, because detaching clears only these channels.
         */
        private val METHODS = listOf("available", "getToken", "deleteToken", "subscribeToTopic", "unsubscribeFromTopic")

        /** The push client the host calls go to; set when the plugin attaches. */
        @JvmStatic
        lateinit var client: PushClient
    }
}

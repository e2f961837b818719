package ru.rustore.flutter_rustore_push

import android.os.Handler
import app.callbacks.PushMessageDispatcher
import com.vk.push.common.messaging.RemoteMessage
import push.message.PushCallbacksApi
import push.message.PushMessage
import push.message.PushNotification
import ru.rustore.sdk.pushclient.messaging.MessagingService

/** Hands every received push message to Dart (messageReceived) on the main thread. */
class FlutterRustorePushService : MessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        Handler(mainLooper).post(PushMessageDispatcher(pushMessage(message), 0))
    }

    companion object {
        /** The message as Dart's callbacks get it. */
        @JvmStatic
        fun pushMessage(message: RemoteMessage): PushMessage {
            val notification = message.notification?.let {
                PushNotification(it.title, it.body, it.channelId, it.imageUrl?.toString(), it.color, it.icon, it.clickAction)
            }
            return PushMessage(
                message.messageId,
                message.priority.toLong(),
                message.ttl.toLong(),
                message.collapseKey,
                message.data,
                notification,
            )
        }

        /** Set by the plugin while it is attached to an engine; messages are dropped without it. */
        @JvmField
        var callbacks: PushCallbacksApi? = null
    }
}

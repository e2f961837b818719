package ru.rustore.sdk.pushclient.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vk.push.common.messaging.RemoteMessage

/** The app's end of push delivery: the push host hands each message to onMessageReceived. */
abstract class MessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** The push host starts the service with a message in the intent's extras. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage.of(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}
}

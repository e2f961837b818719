package ru.rustore.sdk.pushclient.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vk.push.common.messaging.RemoteMessage

/** The app's end of push delivery: the push host hands each message to onMessageReceived. */
abstract class MessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}
}

package ru.rustore.sdk.pushclient.messaging

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.hknmtta.obdscan.R
import com.vk.push.common.messaging.ClickActionType
import com.vk.push.common.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger
import push.notification.Notification

/**
 * The app's end of push delivery: the push host hands each message to onMessageReceived; a message
 * with a notification part also shows it.
 */
abstract class MessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** The push host starts the service with a message in the intent's extras. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { extras ->
            val message = RemoteMessage.of(extras)
            message.notification?.let { show(message, it) }
            onMessageReceived(message)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}

    /**
     * Shows [notification] in its channel, or the SDK's default one; a tap on it opens the activity of
     * its click action (an intent action, or a deep link), else the app's launch activity, with the
     * message's extras as [EXTRA_MESSAGE].
     */
    private fun show(message: RemoteMessage, notification: Notification) {
        val manager = NotificationManagerCompat.from(this)
        val channel = notification.channelId ?: DEFAULT_CHANNEL.also {
            manager.createNotificationChannel(NotificationChannelCompat.Builder(it, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.sdk_push_default_channel_name)).build())
        }
        val action = notification.clickAction
        val open = when {
            action == null -> packageManager.getLaunchIntentForPackage(packageName) ?: Intent().setPackage(packageName)
            notification.clickActionType == ClickActionType.DEEP_LINK -> Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(packageName)
            else -> Intent(action).setPackage(packageName)
        }.putExtra(EXTRA_MESSAGE, message.a)
        val id = ids.incrementAndGet()
        val shown = NotificationCompat.Builder(this, channel)
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        manager.notify(id, shown)
    }

    companion object {
        /** The extra of a notification's intent that holds its push message (the host's extras, as RemoteMessage.of reads them). */
        const val EXTRA_MESSAGE = "ru.rustore.sdk.pushclient.MESSAGE"

        private const val DEFAULT_CHANNEL = "ru.rustore.sdk.pushclient.DEFAULT"

        private val ids = AtomicInteger()
    }
}

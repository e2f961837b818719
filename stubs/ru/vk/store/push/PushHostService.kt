// Stand-in for the store app's push host (package ru.vk.store), which no registry serves and which
// cannot run here. It offers the push master service (com.vk.push.MASTER_SERVICE), by which the push
// SDK finds a push host, and delivers a push message to an app as the host does: it starts the app's
// messaging service (the service its manifest exports for the host) with the message as the
// intent's extras, the data map as the lists vk.data_key and vk.data_value that the SDK reads.
// The other extras' names are this stand-in's: the first commit names none.
package ru.vk.store.push

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import java.util.UUID
import org.json.JSONObject

class PushHostService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION = "com.vk.push.MASTER_SERVICE"
        val COMPONENT = ComponentName("ru.vk.store", PushHostService::class.java.name)

        /**
         * Delivers the push message [json] to the app of [context]:
         * {"messageId", "priority", "ttl", "collapseKey", "data": {key: value}, "notification": {"title",
         * "body", "channelId", "imageUrl", "color", "icon", "clickAction", "clickActionType"}}, each part
         * optional; a message without an id gets one. Returns the intent that starts the app's messaging
         * service.
         */
        @JvmStatic
        fun deliver(context: Context, json: String): Intent {
            val message = JSONObject(json)
            val data = message.optJSONObject("data") ?: JSONObject()
            val keys = ArrayList(data.keys().asSequence().toList())
            val extras = Bundle().apply {
                putString("message_id", message.optString("messageId").ifEmpty { UUID.randomUUID().toString() })
                putInt("priority", message.optInt("priority"))
                putInt("ttl", message.optInt("ttl"))
                putString("collapse_key", message.optString("collapseKey", null))
                putStringArrayList("vk.data_key", keys)
                putStringArrayList("vk.data_value", ArrayList(keys.map { data.getString(it) }))
                message.optJSONObject("notification")?.let { notification ->
                    putBundle("notification", Bundle().apply {
                        for (key in notification.keys()) putString(key, notification.getString(key))
                    })
                }
            }
            val service = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES)
                .services.orEmpty().first { it.exported }
            val intent = Intent().setClassName(service.packageName, service.name).putExtras(extras)
            context.startService(intent)
            return intent
        }
    }
}

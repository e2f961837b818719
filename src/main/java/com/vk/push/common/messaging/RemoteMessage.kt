package com.vk.push.common.messaging

import android.net.Uri
import android.os.Bundle
import app.payment.ProviderLambda
import push.notification.Notification

/**
 * A push message as the push host delivers it. The raw extras stay in [a]; data is read from them
 * into [data] when the message is made.
 */
class RemoteMessage(
    @JvmField val a: Bundle,
    val messageId: String?,
    val priority: Int,
    val ttl: Int,
    val collapseKey: String?,
    val data: Map<String, String>,
    val notification: Notification?,
) {
    companion object {
        /** The message the push host sent as [extras]; its data comes through the SDK's reader (ProviderLambda 28). */
        @JvmStatic
        fun of(extras: Bundle): RemoteMessage {
            @Suppress("UNCHECKED_CAST")
            val data = ProviderLambda(28, RemoteMessage(extras, null, 0, 0, null, emptyMap(), null)).invoke() as Map<String, String>
            val notification = extras.getBundle("notification")?.let {
                Notification(
                    it.getString("title"), it.getString("body"), it.getString("channelId"), it.getString("imageUrl")?.let(Uri::parse),
                    it.getString("color"), it.getString("icon"), it.getString("clickAction"),
                    it.getString("clickActionType")?.let(ClickActionType::valueOf),
                )
            }
            return RemoteMessage(
                extras, extras.getString("message_id"), extras.getInt("priority"), extras.getInt("ttl"),
                extras.getString("collapse_key"), data, notification,
            )
        }
    }
}

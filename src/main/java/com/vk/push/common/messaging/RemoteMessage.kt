package com.vk.push.common.messaging

import android.os.Bundle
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
)

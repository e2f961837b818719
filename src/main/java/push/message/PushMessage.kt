/*
 * Holds one push message: id, priority, ttl, collapse key, string data and an optional
 * notification. toList flattens it in a fixed field order and nests the notification as its own
 * list or null, so any reader of the list depends on that order. equals and hashCode both cover
 * all six fields.
 */
package push.message

public class PushMessage(
    public val messageId: String?,
    public val priority: Long,
    public val ttl: Long,
    public val collapseKey: String?,
    public val data: Map<String, String?>,
    public val notification: PushNotification?
) {

    /**
     * A message without a notification still gives six entries, the last one null.
     */
    public fun toList(): List<Any?> {
        return listOf(
            messageId,
            priority,
            ttl,
            collapseKey,
            data,
            notification?.toList()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushMessage) return false

        if (messageId != other.messageId) return false
        if (priority != other.priority) return false
        if (ttl != other.ttl) return false
        if (collapseKey != other.collapseKey) return false
        if (data != other.data) return false
        if (notification != other.notification) return false

        return true
    }

    override fun hashCode(): Int {
        // A null messageId or collapseKey adds 0, and each step multiplies by 31 before adding the
        // next field's hash.
        var result = messageId?.hashCode() ?: 0
        result = 31 * result + priority.hashCode()
        result = 31 * result + ttl.hashCode()
        result = 31 * result + (collapseKey?.hashCode() ?: 0)
        result = 31 * result + data.hashCode()
        result = 31 * result + (notification?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Message(messageId=$messageId, priority=$priority, ttl=$ttl, collapseKey=$collapseKey, data=$data, notification=$notification)"
    }

}

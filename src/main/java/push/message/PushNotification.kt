/*
 * Holds the display fields of a push notification, all of them nullable strings. toList gives them
 * as seven entries in a fixed order, the form that PushMessage.toList nests, while equals compares
 * all seven and hashCode folds them with 31, counting null as 0.
 */
package push.message

public class PushNotification(
    public val title: String?,
    public val body: String?,
    public val channelId: String?,
    public val imageUrl: String?,
    public val color: String?,
    public val icon: String?,
    public val clickAction: String?
) {
    /**
     * Nulls keep their places, so position tells which field a value is: a notification with only
     * a body gives null, the body, then five nulls.
     */
    public fun toList(): List<Any?> {
        return listOf(
            title,
            body,
            channelId,
            imageUrl,
            color,
            icon,
            clickAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushNotification) return false

        if (title != other.title) return false
        if (body != other.body) return false
        if (channelId != other.channelId) return false
        if (imageUrl != other.imageUrl) return false
        if (color != other.color) return false
        if (icon != other.icon) return false
        if (clickAction != other.clickAction) return false

        return true
    }

    override fun hashCode(): Int {
        // With only title set, the result is title's hash times 31 to the sixth power, with Int
        // overflow wrapping silently.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Notification(title=$title, body=$body, channelId=$channelId, imageUrl=$imageUrl, color=$color, icon=$icon, clickAction=$clickAction)"
    }
}

/*
 * Holds a notification's display fields, with imageUrl as an Android Uri and a click action type
 * from the push library's ClickActionType. It has no list form. equals compares all eight fields,
 * and hashCode folds the same eight with 31 and counts null as 0, so equal objects hash alike.
 */
package push.notification

import android.net.Uri
import com.vk.push.common.messaging.ClickActionType

public class Notification(
    public val title: String?,
    public val body: String?,
    public val channelId: String?,
    public val imageUrl: Uri?,
    public val color: String?,
    public val icon: String?,
    public val clickAction: String?,
    public val clickActionType: ClickActionType?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notification) return false

        if (title != other.title) return false
        if (body != other.body) return false
        if (channelId != other.channelId) return false
        // Uri equality compares encoded strings, so two Uris written differently for the same
        // address compare unequal.
        if (imageUrl != other.imageUrl) return false
        if (color != other.color) return false
        if (icon != other.icon) return false
        if (clickAction != other.clickAction) return false
        if (clickActionType != other.clickActionType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        // With every field null each step adds 0, so the hash is 0.
        result = 31 * result + (clickActionType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Notification(title=$title, body=$body, channelId=$channelId, imageUrl=$imageUrl, color=$color, icon=$icon, clickAction=$clickAction, clickActionType=$clickActionType)"
    }
}

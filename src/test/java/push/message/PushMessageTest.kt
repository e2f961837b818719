/*
 * Checks PushMessage.toList, the flat list form of a push message: its fields in wire order, with
 * the notification nested as its own list of seven entries.
 */
package push.message

import org.junit.Assert.assertEquals
import org.junit.Test

class PushMessageTest {

    @Test
    fun toListKeepsTheWireOrderAndNestsTheNotification() {
        val notification = PushNotification("title", "body", "channel", "https://img", "#fff", "icon", "OPEN")
        val message = PushMessage("id-1", 2L, 60L, "collapse", mapOf("k" to "v"), notification)

        assertEquals(
            listOf("id-1", 2L, 60L, "collapse", mapOf("k" to "v"),
                listOf("title", "body", "channel", "https://img", "#fff", "icon", "OPEN")),
            message.toList()
        )
    }

    @Test
    fun aMissingNotificationStaysOneNullEntry() {
        // With no notification the list keeps all six entries, and the last one is null instead of
        // being dropped.
        val list = PushMessage(null, 0L, 0L, null, emptyMap(), null).toList()

        assertEquals(6, list.size)
        assertEquals(null, list[5])
    }
}

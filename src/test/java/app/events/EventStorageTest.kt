/*
 * Tests the install-referrer event storage. The first test covers the queue kept in
 * SharedPreferences as a JSON array of JSON-object strings. The second covers VkrProxyEventCodec,
 * which leaves null fields out and still decodes back to an equal event. The third covers
 * VkrEventStorageAction: with 0 it stores an event, and with 1 it removes the stored event only
 * when the ids match.
 */
package app.events

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only the id and device id vary; the null arguments are the optional fields the codec test
     * expects to be left out.
     */
    private fun dto(id: String, deviceId: String?) =
        VkrProxyEventDto(id, "view", "pkg", "src", null, "camp", null, null, null, "term", 1700000000000L, deviceId)

    @Test
    fun fsaQueueIsStoredAsJsonStringsAndReadBack() {
        val prefs = context.getSharedPreferences("install_referrer_fsa_sp", Context.MODE_PRIVATE)
        val store = EventQueueStore(prefs, app.config.ConfigSource(26))
        val first = EventKey("1", "hash", "token", "purchase", "prod")
        val second = EventKey("2", "hash", "token", "open", null)

        // Each write replaces the whole queue, so appending means reading it first.
        store.writeQueue(store.readQueue() + first)
        store.writeQueue(store.readQueue() + second)

        // Each array element is itself JSON text and is parsed a second time; a null productId is
        // left out rather than written as null.
        val stored = JSONArray(prefs.getString("fsa_events_queue", null))
        val secondJson = JSONObject(stored.getString(1))
        assertEquals("2", secondJson.getString("id"))
        assertFalse(secondJson.has("productId"))
        // Queue order is kept, and a productId that was set comes back.
        assertEquals(listOf("1", "2"), store.readQueue().map { (it as EventKey).id })
        assertEquals("prod", (store.readQueue()[0] as EventKey).productId)
    }

    @Test
    fun vkrEventSurvivesTheCodecRoundTrip() {
        val event = dto("e1", null)

        val json = JSONObject(VkrProxyEventCodec.toJson(event))

        // Null utm_medium and device_id are left out, yet decoding gives an equal event, so absent
        // keys read back as null.
        assertFalse(json.has("utm_medium"))
        assertFalse(json.has("device_id"))
        assertEquals(event, VkrProxyEventCodec.fromJson(json.toString()))
    }

    @Test
    fun storedVkrEventIsRemovedOnlyByItsOwnId() {
        val prefs = context.getSharedPreferences("ru.rustore.sdk.install.referrer.vkr_proxy_events", Context.MODE_PRIVATE)
        val store = VkrEventStore(prefs, VkrProxyEventCodec())
        val stored = dto("e1", "gaid")

        VkrEventStorageAction(store, stored, 0).invoke()
        // An action 1 for a different id leaves the stored event in place.
        VkrEventStorageAction(store, dto("other", "gaid"), 1).invoke()
        assertEquals(stored, store.readSingleEvent())

        VkrEventStorageAction(store, stored, 1).invoke()
        assertNull(store.readSingleEvent())
    }
}

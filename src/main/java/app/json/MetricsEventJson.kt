/*
 * Converts a MetricsEvent to a JSON object holding eventName, eventData as a nested object and
 * eventTime. It also parses that object back, reading every eventData value as a string.
 */
package app.json

import analytics.metrics.MetricsEvent
import org.json.JSONObject

/** The JSON form in which a MetricsEvent is stored and sent. */
object MetricsEventJson {

    @JvmStatic
    fun toJson(event: MetricsEvent): JSONObject = JSONObject()
        .put("eventName", event.eventName)
        .put("eventData", JSONObject(event.eventData))
        .put("eventTime", event.eventTime)

    @JvmStatic
    fun encode(event: MetricsEvent): String = toJson(event).toString()

    @JvmStatic
    fun decode(text: String): MetricsEvent {
        val json = JSONObject(text)
        val data = json.getJSONObject("eventData")
        val map = LinkedHashMap<String, String>()
        for (key in data.keys()) {
            map[key] = data.getString(key)
        }
        // getLong and getString throw JSONException when a key is absent, so a malformed stored
        // string fails the whole decode.
        return MetricsEvent(map, json.getString("eventName"), json.getLong("eventTime"))
    }
}

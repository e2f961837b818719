/*
 * Turns each TrackedEvent's JSON plus its uuid into one array element and posts the whole batch in
 * a single request through HttpTransport.
 */
package analytics

import app.json.MetricsEventJson
import org.json.JSONArray
import org.json.JSONObject

/** Posts events as {"events":[{uuid, eventName, eventData, eventTime}...]}. */
class StatsSender(private val transport: HttpTransport) : EventUploader {

    override fun upload(events: List<*>) {
        val array = JSONArray()
        for (item in events) {
            val tracked = item as TrackedEvent
            array.put(MetricsEventJson.toJson(tracked.event).put("uuid", tracked.uuid))
        }
        transport.post(JSONObject().put("events", array).toString())
    }
}

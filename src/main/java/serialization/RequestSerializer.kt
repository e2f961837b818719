package serialization

import org.json.JSONObject
import remote.FsaRequest

/**
 * Writes an FSA request as JSON; eventParams is left out when the event has none.
 */
object RequestSerializer {
    @JvmStatic
    fun serialize(request: FsaRequest): String {
        val data = JSONObject()
        data.put("eventName", request.data.eventName)
        request.data.eventParams?.let { data.put("eventParams", JSONObject().put("productId", it.productId)) }
        data.put("eventTimestamp", request.data.eventTimestamp)
        return JSONObject()
            .put("phoneNumberSha256", request.phoneNumberSha256)
            .put("packageName", request.packageName)
            .put("data", data)
            .toString()
    }
}

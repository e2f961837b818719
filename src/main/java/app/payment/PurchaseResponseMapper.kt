package app.payment

import org.json.JSONObject
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * Reads the purchase id from the response body (kinds 0 and 1), otherwise parses the response.
 */
class PurchaseResponseMapper(val owner: PurchaseCreationViewModel, val kind: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (kind) {
            0, 1 -> { val md = o as PurchaseResultSource; val c2 = md.response
                // Throws JSONException if the response is not a JSON object or lacks "body" or
                // "purchaseId".
                val jsonObject = JSONObject(c2).getJSONObject("body")
                PurchaseId(jsonObject.getString("purchaseId")!!)
            }
            else -> { val md = o as PurchaseResultSource; val b = owner.resultParser; val c1 = md.response
                b.parse(c1)
            }
        }
    }
}

package app.install

import app.payment.NetworkRequestResult
import app.payment.PspConsentResponseDto
import org.json.JSONObject

/** Response parsers by kind; 18: the consent agreement's answer {"body":{"value":bool}} (receiver: ConsentDataSource). */
class IndexedFunction(val kind: Int, val receiver: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        18 -> PspConsentResponseDto(JSONObject((value as NetworkRequestResult).response).getJSONObject("body").getBoolean("value"))
        else -> throw IllegalStateException("Unknown kind: $kind")
    }
}

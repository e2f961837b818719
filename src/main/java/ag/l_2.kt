package ag

import app.payment.BillingSubscriptionDto
import app.payment.NetworkRequestResult
import app.payment.PurchaseDto
import app.payment.c3_2
import app.payment.s9_2
import org.json.JSONObject

/**
 * A repository's mapping step: 11 reads the subscriptions answer, 14 the acknowledgement state of
 * the answer {"body": {"acknowledgementState": ...}} (null when missing), 15 maps purchases to the
 * model, 27 subscriptions to the model.
 */
class l_2(val kind: Int, val receiver: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        11 -> BillingSubscriptionDto.parse(value as NetworkRequestResult)
        14 -> JSONObject((value as NetworkRequestResult).response).optJSONObject("body")?.let {
            if (it.has("acknowledgementState") && !it.isNull("acknowledgementState")) it.getString("acknowledgementState") else null
        }
        15 -> (value as List<*>).map { (receiver as c3_2).b.mapToModel(it as PurchaseDto) }
        27 -> (value as List<*>).map { (it as BillingSubscriptionDto).toModel((receiver as s9_2).crashReporter) }
        else -> throw IllegalArgumentException("No mapping of kind $kind")
    }
}

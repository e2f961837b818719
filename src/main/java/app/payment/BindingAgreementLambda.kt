package app.payment

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/** Lambda that builds the request for the PSP binding agreement with the given value. */
class BindingAgreementLambda(val session: Session, val enabled: Boolean) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // The body is {"value": true} or {"value": false}, sent as a PUT to the PSP_BINDING
        // agreement path.
        val body = buildMap { put("value", enabled) }
        return PutRequest("v1/monetization/api/agreement/PSP_BINDING", JSONObject(body).toString())
    }
}

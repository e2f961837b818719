package app.payment

import org.json.JSONObject

/** The payment step of the purchase repository: the request factory and the reading of its answer. */
class PaymentService(@JvmField val factory: PaymentRequestFactory) {
    /** Reads {"body": {"purchaseId", "invoiceId", "paymentUrl"?, "purchaseType"}}; a missing key throws. */
    fun getPaymentDto(result: NetworkRequestResult): PaymentDto {
        val body = JSONObject(result.response).getJSONObject("body")
        val paymentUrl = if (body.has("paymentUrl") && !body.isNull("paymentUrl")) body.getString("paymentUrl") else null
        return PaymentDto(body.getString("purchaseId"), body.getString("invoiceId"), paymentUrl, body.getString("purchaseType"))
    }
}

/** The payment step under the name FunctionRefInvoker's getPaymentDto selectors cast to. */
typealias PurchaseRepositoryAdapter = PaymentService

package app.payment

import app.tasks.Single
import app.tasks.TaskSubscriber
import org.json.JSONObject
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pay.model.Url

/*
 * The payment call of a purchase by a chosen method (saved card, SBP binding, ERIP): the request
 * (POST v1/monetization/api/purchase/{purchaseId}/payment with the method and its data), run by
 * the session's request factory, and its answer {"body":{"purchaseId","invoiceId","paymentUrl"?,
 * "purchaseType"}} read into a PaymentDto and mapped to the method's payment.
 */

/** The backend's answer to a payment call. */
data class PaymentDto(val purchaseId: PurchaseId, val invoiceId: InvoiceId, val paymentUrl: Url?, val purchaseType: PurchaseType)

/** Builds the payment requests; connection (also named client) runs them in the pay session. */
class PaymentApi(val connection: RequestFactory) {
    val client: RequestFactory get() = connection

    /** The SBP-binding payment: the binding comes as returnUrl (the screen's "bindingId" argument). */
    fun requestSbpBindingPurchase(returnUrl: String, paymentMethod: String, purchaseId: PurchaseId): Single =
        request(purchaseId, JSONObject().put("paymentMethod", paymentMethod).put("bindingId", returnUrl))

    /** The saved-card payment: the 3-DS page returns to successUrl or failUrl. */
    fun createPaymentRequest(successUrl: Url, failUrl: Url, bindingId: String, theme: SdkTheme, type: String, purchaseId: PurchaseId): Single =
        request(purchaseId, JSONObject().put("paymentMethod", type).put("bindingId", bindingId)
            .put("successUrl", successUrl.value).put("failUrl", failUrl.value).put("theme", theme.name))

    fun buildPaymentRequest(paymentMethod: String, purchaseId: PurchaseId): Single =
        request(purchaseId, JSONObject().put("paymentMethod", paymentMethod))

    private fun request(purchaseId: PurchaseId, body: JSONObject): Single = TaskSubscriber { ->
        PostRequest(emptyMap(), "v1/monetization/api/purchase/${purchaseId.value}/payment", body.toString().replace("\\", ""))
    }

    /** The ERIP screen's name for the api: it builds the request and runs it through client. */
    val requestFactory: PaymentApi get() = this
}

/** Reads the payment answers of the api's calls. */
class PaymentRemoteSource(val api: PaymentApi) {
    val requestFactory: PaymentApi get() = api

    fun getPaymentDto(result: NetworkRequestResult): PaymentDto {
        val body = JSONObject(result.response).getJSONObject("body")
        return PaymentDto(
            PurchaseId(body.getString("purchaseId")),
            InvoiceId(body.getString("invoiceId")),
            body.optString("paymentUrl").takeIf { it.isNotEmpty() }?.let { Url(it) },
            PurchaseType.valueOf(body.optString("purchaseType", PurchaseType.UNDEFINED.name)),
        )
    }
}

/** Maps a payment answer to the payment of each method. */
class PaymentMapper {
    fun mapToPaymentWithSbpBinding(dto: PaymentDto): SbpBindingPurchase = SbpBindingPurchase(dto.purchaseId)

    fun mapToPaymentWithSavedCard(dto: PaymentDto): SavedCard = SavedCard(dto.paymentUrl, dto.purchaseId, dto.invoiceId, dto.purchaseType)

    /** ERIP is paid on its page: the answer must give the page's URL. */
    fun mapToPaymentWithErip(dto: PaymentDto): EripInvoice = EripInvoice(
        dto.purchaseId,
        dto.invoiceId,
        dto.paymentUrl ?: throw ru.rustore.sdk.pay.model.RuStorePaymentException.RuStorePaymentCommonException("The payment URL for ERIP is invalid"),
    )
}

/** A payment call's data source and mapper (the repository of each method's interactor). */
class PaymentRepository(val remoteDataSource: PaymentRemoteSource, val paymentMapper: PaymentMapper) {
    val api: PaymentApi get() = remoteDataSource.api
    val requestFactory: PaymentApi get() = remoteDataSource.api
    val mapper: PaymentMapper get() = paymentMapper

    fun getPaymentDto(result: NetworkRequestResult): PaymentDto = remoteDataSource.getPaymentDto(result)
}

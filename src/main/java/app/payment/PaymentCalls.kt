package app.payment

import app.tasks.Single
import app.tasks.TaskSubscriber
import org.json.JSONObject
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pay.model.Url

/*
 * The payment call of a purchase by a method chosen on its screen (saved card, SBP binding, ERIP):
 * the request (POST v1/monetization/api/purchase/{purchaseId}/payment with the method type and its
 * data), run by the session's request factory, and its answer read into a PaymentDto and mapped to
 * the method's payment.
 */

/** Builds the payment requests; connection (also named client) runs them in the pay session. */
class PaymentApi(val connection: RequestFactory) {
    val client: RequestFactory get() = connection

    /** The SBP-binding payment: the binding comes as returnUrl (the screen's "bindingId" argument). */
    fun requestSbpBindingPurchase(returnUrl: String, paymentMethod: String, purchaseId: PurchaseId): Single =
        request(purchaseId, JSONObject().put("paymentMethodType", paymentMethod).put("bindingId", returnUrl))

    /** The saved-card payment (a PaymentRequestFactory request without a phone): the 3-DS page returns to successUrl or failUrl. */
    fun createPaymentRequest(successUrl: Url, failUrl: Url, bindingId: String, theme: SdkTheme, type: String, purchaseId: PurchaseId): Single =
        PaymentRequestFactory.create(PaymentRequestFactory(connection), bindingId, successUrl, failUrl, null, theme, type, purchaseId, 8)

    fun buildPaymentRequest(paymentMethod: String, purchaseId: PurchaseId): Single =
        request(purchaseId, JSONObject().put("paymentMethodType", paymentMethod))

    private fun request(purchaseId: PurchaseId, body: JSONObject): Single = TaskSubscriber { ->
        PostRequest(emptyMap(), "v1/monetization/api/purchase/${purchaseId.value}/payment", body.toString())
    }
}

/** Reads the payment answers of the api's calls (PaymentService's reading). */
class PaymentRemoteSource(val api: PaymentApi) {
    val requestFactory: PaymentApi get() = api

    fun getPaymentDto(result: NetworkRequestResult): PaymentDto = PaymentService(PaymentRequestFactory(api.connection)).getPaymentDto(result)
}

/** Maps a payment answer to the payment of each screen's method (the saved card's and ERIP's page checks are PaymentActionDispatcher's). */
class ScreenPaymentMapper(val config: PaymentConfig) {
    fun mapToPaymentWithSbpBinding(dto: PaymentDto): SbpBindingPurchase = SbpBindingPurchase(PurchaseId(dto.purchaseId))

    fun mapToPaymentWithSavedCard(dto: PaymentDto): SavedCard = PaymentActionDispatcher(14, config).invoke(dto) as SavedCard

    fun mapToPaymentWithErip(dto: PaymentDto): EripPayment = PaymentActionDispatcher(4, config).invoke(dto) as EripPayment

    fun mapToPaymentWithSbp(dto: PaymentDto): SbpPayment = PaymentActionDispatcher(22, config).invoke(dto) as SbpPayment

    fun mapToPaymentWithSberPay(dto: PaymentDto): SberPayPayment = PaymentActionDispatcher(19, config).invoke(dto) as SberPayPayment
}

/** A payment screen's payment call: its data source and mapper (the repository of each method's interactor). */
class PaymentCallRepository(val remoteDataSource: PaymentRemoteSource, val paymentMapper: ScreenPaymentMapper) {
    val api: PaymentApi get() = remoteDataSource.api
    val requestFactory: PaymentApi get() = remoteDataSource.api
    val mapper: ScreenPaymentMapper get() = paymentMapper

    fun getPaymentDto(result: NetworkRequestResult): PaymentDto = remoteDataSource.getPaymentDto(result)
}

package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

/** The consent screen's analytics: shown (built by PspConsentViewModel) and the user's choice. */
class PspConsentAnalytics(@JvmField val commonParams: PayCommonParams, @JvmField val events: PayEvents) {
    fun logConsentChoice(status: PspConsentStatus, productTypeCode: Int, invoiceId: InvoiceId?, purchaseId: PurchaseId) {
        val params = LinkedHashMap<String, Any?>(commonParams.values())
        if (productTypeCode != 0) params["rustore_payment"] = format.StringFormats.productTypeKey(productTypeCode)
        invoiceId?.let { params["invoiceId"] = it.value }
        params["purchaseId"] = purchaseId.value
        params["consentStatus"] = status.name
        events.track("PaySheetPaymentPSPConsentChoice", params)
    }
}

/** Parameters of every pay analytics event: the SDK's kind. */
class PayCommonParams {
    fun values(): Map<String, Any?> = mapOf("sdkType" to PaySdkInfoProvider().sdkType().value)

    /** Same as [values] (the result screen's name). */
    fun getParams(): Map<String, Any?> = values()
}

/** Sends pay analytics events (PayEventTracker). */
class PayEvents(private val tracker: PayEventTracker) {
    fun track(name: String, params: Map<*, *>) = tracker.track(name, params)

    /** Same as [track] (the result screen's name). */
    fun log(name: String, params: Map<*, *>) = track(name, params)

    /** Same as [track] (the pay sheet's cancel event's name). */
    fun sendEvent(name: String, params: Map<*, *>) = track(name, params)
}

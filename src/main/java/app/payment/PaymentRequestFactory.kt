package app.payment

import app.tasks.Single
import app.tasks.TaskSubscriber
import org.json.JSONObject
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pay.model.Url

/**
 * Builds the request that creates a payment for a purchase: POST
 * v1/monetization/api/purchase/{purchaseId}/payment with the payment method, the pages the payment
 * returns to, the sheet's theme and, for a saved card, its binding id.
 */
class PaymentRequestFactory(@JvmField val requestFactory: RequestFactory) {
    companion object {
        /** mask marks the optional arguments the caller left out (bindingId and phone are then null). */
        @JvmStatic
        fun create(
            factory: PaymentRequestFactory,
            bindingId: String?,
            successUrl: Url,
            failUrl: Url,
            phone: String?,
            theme: SdkTheme,
            paymentMethodType: String,
            purchaseId: PurchaseId,
            mask: Int,
        ): Single = TaskSubscriber { ->
            val body = JSONObject()
                .put("paymentMethodType", paymentMethodType)
                .put("successUrl", successUrl.value)
                .put("failUrl", failUrl.value)
                .put("theme", theme.name)
            if (mask and 1 == 0 && bindingId != null) body.put("bindingId", bindingId)
            if (mask and 8 == 0 && phone != null) body.put("phone", phone)
            PostRequest(emptyMap(), "v1/monetization/api/purchase/${purchaseId.value}/payment", body.toString())
        }
    }
}

package app.payment

import java.util.Collections
import org.json.JSONObject
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus

/*
 * The two purchase-API requests that the first commit builds inside merged app.tasks classes
 * (DeferredTask kind 4, LambdaTask kind 17), which wait for every part they serve.
 */

/**
 * GET api/v1/purchases with the filters given: productType, purchaseStatus (a product's or a
 * subscription's) and acknowledgementState; a null filter is left out.
 */
class PurchasesRequest(val productType: ProductType?, val status: Any?, val acknowledgementState: AcknowledgementState?) : () -> Any? {
    override fun invoke(): Any? {
        val params = ArrayList<String>()
        when (productType) {
            ProductType.CONSUMABLE_PRODUCT -> params.add("productType=CONSUMABLE")
            ProductType.NON_CONSUMABLE_PRODUCT -> params.add("productType=NON_CONSUMABLE")
            ProductType.SUBSCRIPTION -> params.add("productType=SUBSCRIPTION")
            null -> {}
        }
        if (status is ProductPurchaseStatus) {
            params.add("purchaseStatus=" + status.name)
        } else if (status is SubscriptionPurchaseStatus) {
            params.add("purchaseStatus=" + status.name)
        }
        acknowledgementState?.let { params.add("acknowledgementState=" + it.name) }
        val path = if (params.isEmpty()) "api/v1/purchases" else "api/v1/purchases?" + params.joinToString("&")
        return GetRequest(path, emptyMap<String, String>())
    }
}

/** POST api/v1/purchases/{id}/confirmation {"developerPayload": ...} ({} without a payload). */
class ConfirmationRequest(val purchaseId: PurchaseId, val developerPayload: DeveloperPayload?) : () -> Any? {
    override fun invoke(): Any? = PostRequest(
        emptyMap(),
        "api/v1/purchases/${purchaseId.value}/confirmation",
        JSONObject(Collections.singletonMap("developerPayload", developerPayload?.value)).toString().replace("\\", ""),
    )
}

/** PurchaseRequestProvider under the name the purchase handlers use: kind 0 the purchase, 1 its cancellation. */
class sd_2(purchaseId: PurchaseId, kind: Int) : () -> Any by PurchaseRequestProvider(purchaseId, kind)

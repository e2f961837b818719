package app.payment

import headers.EmptyHeaders
import ru.rustore.sdk.pay.model.PurchaseId

class PurchaseRequestProvider(
    val purchaseId: PurchaseId,
    val kind: Int,
) : () -> Any {

    /**
     * Kind 0 fetches the purchase, 1 posts a cancellation, and any other value posts a rejection,
     * all without a body.
     */
    override fun invoke(): Any = when (kind) {
        0 -> GetRequest(
            path = "api/v1/purchases/${purchaseId.value}",
            headers = EmptyHeaders,
        )

        1 -> PostRequest(
            EmptyHeaders,
            "api/v1/purchases/${purchaseId.value}/cancellation",
            null,
        )

        else -> PostRequest(
            EmptyHeaders,
            "api/v1/purchases/${purchaseId.value}/rejection",
            null,
        )
    }
}

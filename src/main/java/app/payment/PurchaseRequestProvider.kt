/*
 * Builds the HTTP request for one purchase id according to kind. Kind 0 gives a GET of the
 * purchase, kind 1 a POST to its cancellation, and any other kind a POST to its rejection, each
 * with empty headers.
 */
package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

class PurchaseRequestProvider(
    val purchaseId: PurchaseId,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> GetRequest(
            "api/v1/purchases/${purchaseId.value}",
            emptyMap<String, String>(),
        )

        1 -> PostRequest(
            emptyMap(),
            "api/v1/purchases/${purchaseId.value}/cancellation",
            null,
        )

        else -> PostRequest(
            emptyMap(),
            "api/v1/purchases/${purchaseId.value}/rejection",
            null,
        )
    }
}

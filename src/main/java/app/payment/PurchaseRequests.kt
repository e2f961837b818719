package app.payment

import ru.rustore.sdk.pay.model.PurchaseId

/** PurchaseRequestProvider under the name the purchase handlers use: kind 0 the purchase, 1 its cancellation. */
class sd_2(purchaseId: PurchaseId, kind: Int) : () -> Any by PurchaseRequestProvider(purchaseId, kind)

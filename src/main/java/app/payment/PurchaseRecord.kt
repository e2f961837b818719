package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId

/** The purchase being paid, as the pay screens read it. */
class PurchaseRecord(
    @JvmField val purchaseId: PurchaseId,
    @JvmField val invoiceId: InvoiceId?,
    @JvmField val productType: ProductType?,
)

package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url

/** The purchase being paid in the pay sheet (details also named productInfo). */
data class PurchaseRecord(
    val orderId: OrderId?,
    @JvmField val purchaseId: PurchaseId,
    val productId: ProductId,
    @JvmField val invoiceId: InvoiceId,
    val productInfo: ProductInfo,
    val purchaseType: PurchaseType,
    val sandbox: Boolean,
    @JvmField val productType: ProductType,
) {
    val details: ProductInfo get() = productInfo
}

/** The product of a purchase as the pay screens show it. */
data class ProductInfo(val title: Title, val icon: Url, val quantity: Quantity)

/** The SBP-binding screen's name for the purchase being paid. */
typealias ProductPurchase = PurchaseRecord

package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity

/** A failed payment of a purchase: what is known of the purchase, and the error. */
data class PaymentErrorInfo(
    val orderId: OrderId?,
    val purchaseId: PurchaseId?,
    val productId: ProductId?,
    val invoiceId: InvoiceId?,
    val quantity: Quantity?,
    val purchaseType: PurchaseType?,
    val sandbox: Boolean?,
    val productType: ProductType?,
    val throwable: Throwable,
)

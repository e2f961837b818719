package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.Url

/** The pay sheet's final outcomes, which PurchaseResultMapper turns into the public result. */
data class PurchaseSuccess(val details: Purchase) : SerializableModel

data class PurchaseCancelled(
    val purchaseId: PurchaseId,
    val purchaseType: PurchaseType?,
    val productType: ProductType?,
) : SerializableModel

data class PurchaseFailure(
    val orderId: OrderId?,
    val purchaseId: PurchaseId,
    val productId: ProductId?,
    val invoiceId: InvoiceId?,
    val quantity: Quantity?,
    val purchaseType: PurchaseType?,
    val sandbox: Boolean?,
    val productType: ProductType?,
    val cause: Throwable?,
) : SerializableModel

/** A payment the backend created: the page to open and the purchase it belongs to. */
data class NewCardPayment(val url: Url, val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: PurchaseType)

data class SbpPayment(val url: Url, val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: PurchaseType) {
    /** The purchase and invoice the payment confirms. */
    val confirmation: PurchaseInvoice get() = PurchaseInvoice(purchaseId, invoiceId)
}

/** The parts of the pay flow that report an unexpected answer to the crash tracer. */
interface PurchaseOwner {
    val crashReporter: CrashReporter
}

interface SbpPurchaseOwner {
    val crashReporter: CrashReporter
}

interface PaymentContext {
    val crashReporter: CrashReporter
}

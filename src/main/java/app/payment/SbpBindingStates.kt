package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.PurchaseId

/** The SBP-binding screen's state once the purchase is known: the purchase, the project and the app. */
data class PurchasedCouponState(val productPurchase: ProductPurchase, val project: String, val appPackageName: PackageName) : PaymentEffect

/** A payment result not given yet. */
object Initial

/** A payment that the backend took for the purchase. */
data class PaymentCompleted(val purchaseId: PurchaseId)

/** The invoice of the purchase being paid, announced when the payment starts. */
data class PurchaseInvoice(val purchaseId: PurchaseId, val invoiceId: InvoiceId)

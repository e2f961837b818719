package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

/** A payment of the invoice of a purchase is starting. */
data class PaymentEvent(val purchaseId: PurchaseId, val invoiceId: InvoiceId)

package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType

/** A payment that needs no page (the backend completes it by itself). */
data class PaymentWithoutUrl(val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: PurchaseType)

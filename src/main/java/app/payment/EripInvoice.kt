package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/** An ERIP payment the backend created: the purchase, its invoice and the ERIP page to open. */
data class EripInvoice(val purchaseId: PurchaseId, val invoiceId: InvoiceId, val redirectUrl: Url) {
    /** What the invoice-mode redirect handler is given: the page to open. */
    val redirectData: Url get() = redirectUrl
}

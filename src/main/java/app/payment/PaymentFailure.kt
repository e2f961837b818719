/*
 * An SbpMarker holding optional purchase and invoice ids, printed as Failed(purchaseId=…,
 * invoiceId=…).
 */
package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

data class PaymentFailure(
    val purchaseId: PurchaseId?,
    val invoiceId: InvoiceId?,
) : SbpMarker {
    override fun toString(): String = "Failed(purchaseId=$purchaseId, invoiceId=$invoiceId)"
}

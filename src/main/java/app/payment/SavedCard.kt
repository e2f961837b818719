/*
 * Immutable record of a purchase: an optional payment URL plus its purchase id, invoice id and
 * type.
 */
package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Url

data class SavedCard(val paymentUrl: Url?, val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: PurchaseType)

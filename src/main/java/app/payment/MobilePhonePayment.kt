/*
 * Holds a payment page URL together with the purchase id, invoice id and purchase type it belongs
 * to.
 */
package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Url

data class MobilePhonePayment(val url: Url, val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: PurchaseType)

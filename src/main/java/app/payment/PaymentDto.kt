package app.payment

/**
 * A payment the backend created for a purchase: the purchase and invoice, the page to pay on
 * (none for a payment without a page) and the purchase type's name. PaymentActionDispatcher's
 * payment kinds turn it into the payment of the chosen method.
 */
data class PaymentDto(val purchaseId: String, val invoiceId: String, val paymentUrl: String?, val purchaseType: String)

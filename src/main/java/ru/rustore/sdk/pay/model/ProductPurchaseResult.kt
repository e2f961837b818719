/*
 * Outcome of a product purchase; here quantity is a plain Int, not a Quantity wrapper.
 */
package ru.rustore.sdk.pay.model

data class ProductPurchaseResult(
    val orderId: OrderId?,
    val purchaseId: PurchaseId,
    val productId: ProductId,
    val invoiceId: InvoiceId,
    val purchaseType: PurchaseType,
    val productType: ProductType,
    val quantity: Int,
    val sandbox: Boolean,
)

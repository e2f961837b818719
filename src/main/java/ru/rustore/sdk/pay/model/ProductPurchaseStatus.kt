/*
 * Statuses of product purchases, as the PurchaseStatus enum for that kind.
 */
package ru.rustore.sdk.pay.model

enum class ProductPurchaseStatus : PurchaseStatus {
    INVOICE_CREATED, CANCELLED, PROCESSING, REJECTED, CONFIRMED, REFUNDED, REFUNDING, EXECUTING, EXPIRED, PAID, REVERSED
}

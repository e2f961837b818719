/*
 * Statuses of application purchases, confirmed or rejected, as a PurchaseStatus enum.
 */
package ru.rustore.sdk.pay.model

enum class ApplicationPurchaseStatus : PurchaseStatus { CONFIRMED, REJECTED }

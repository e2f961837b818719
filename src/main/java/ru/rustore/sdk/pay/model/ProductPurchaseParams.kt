/*
 * What a product purchase starts from; only productId is required, and every other field may be
 * null.
 */
package ru.rustore.sdk.pay.model

data class ProductPurchaseParams(
    val productId: ProductId,
    val quantity: Quantity?,
    val orderId: OrderId?,
    val developerPayload: DeveloperPayload?,
    val appUserId: AppUserId?,
    val appUserEmail: AppUserEmail?,
)

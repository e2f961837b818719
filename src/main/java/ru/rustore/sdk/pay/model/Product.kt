/*
 * A catalog product; price, promo image, description and subscription info may be null, and every
 * other field is always present.
 */
package ru.rustore.sdk.pay.model

data class Product(
    val productId: ProductId,
    val type: ProductType,
    val amountLabel: AmountLabel,
    val price: Price?,
    val currency: Currency,
    val imageUrl: Url,
    val promoImageUrl: Url?,
    val title: Title,
    val description: Description?,
    val subscriptionInfo: SubscriptionInfo?,
)

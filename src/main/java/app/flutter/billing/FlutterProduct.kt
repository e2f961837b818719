/*
 * Describes one product for sale, with optional subscription details.
 */
package app.flutter.billing

/**
 * price, description and subscriptionInfo may be null; subscriptionInfo is typed to hold
 * subscription data only.
 */
data class FlutterProduct(
    val productId: String,
    val type: FlutterProductType,
    val amountLabel: String,
    val price: Long?,
    val currency: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val subscriptionInfo: FlutterSubscriptionInfo?
)

/*
 * Holds a product purchase, a subscription purchase, or neither.
 */
package app.flutter.billing

/**
 * Both fields are nullable, and nothing here requires exactly one of them to be set.
 */
data class FlutterPurchaseResultWrapper(
    val productPurchase: FlutterProductPurchase?,
    val subscriptionPurchase: FlutterSubscriptionPurchase?
)

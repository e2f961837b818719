/*
 * Holds one subscription purchase as immutable values, with value-based equals, hashCode and copy
 * that come from being a data class.
 */
package app.flutter.billing

/**
 * Only orderId, purchaseTime and developerPayload may be null; every other field must be supplied.
 */
data class FlutterBillingSubscription (
    val purchaseId: String,
    val invoiceId: String,
    val orderId: String?,
    val purchaseType: FlutterPurchaseType,
    val status: FlutterSubscriptionStatus,
    val description: String,
    val purchaseTime: String?,
    val price: Long,
    val amountLabel: String,
    val currency: String,
    val developerPayload: String?,
    val sandbox: Boolean,
    val productId: String,
    val expirationDate: String,
    val gracePeriodEnabled: Boolean,
    val subscriptionToken: String
)

/*
 * Holds one product purchase record, including its quantity, product type and acknowledgement
 * state.
 */
package app.flutter.billing

/**
 * Unlike the subscription record, status is a purchase status, and there is no expiration, grace
 * flag or token.
 */
data class FlutterProductPurchase (
    val purchaseId: String,
    val invoiceId: String,
    val orderId: String?,
    val purchaseType: FlutterPurchaseType,
    val status: FlutterPurchaseStatus,
    val description: String,
    val purchaseTime: String?,
    val price: Long,
    val amountLabel: String,
    val currency: String,
    val developerPayload: String?,
    val sandbox: Boolean,
    val productId: String,
    val quantity: Long,
    val productType: FlutterProductType,
    val acknowledgementState: FlutterAcknowledgementState
)

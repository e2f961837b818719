/*
 * Holds the short result of a purchase, with identifiers, types, quantity and the sandbox flag.
 */
package app.flutter.billing

data class FlutterProductPurchaseResult (
    val orderId: String?,
    val purchaseId: String,
    val productId: String,
    val invoiceId: String,
    val purchaseType: FlutterPurchaseType,
    val productType: FlutterProductType,
    val quantity: Long,
    val sandbox: Boolean
)

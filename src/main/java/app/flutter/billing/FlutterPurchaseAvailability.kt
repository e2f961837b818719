/*
 * Pairs an availability flag with an optional cause text.
 */
package app.flutter.billing

data class FlutterPurchaseAvailability(
    val availability: Boolean,
    val cause: String?
)

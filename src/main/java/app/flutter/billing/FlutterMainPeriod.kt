/*
 * Describes the main paid period: its duration text, price and currency.
 */
package app.flutter.billing

data class FlutterMainPeriod(
    val duration: String,
    val currency: String,
    val price: Long,
)

/*
 * Describes a promotional period: its duration text, price and currency.
 */
package app.flutter.billing

data class FlutterPromoPeriod(
    val duration: String,
    val currency: String,
    val price: Long,
)

/*
 * Describes a trial period: its duration text, price and currency.
 */
package app.flutter.billing

data class FlutterTrialPeriod(
    val duration: String,
    val currency: String,
    val price: Long,
)

/*
 * Carries a hold period length as text, without parsing it.
 */
package app.flutter.billing

data class FlutterHoldPeriod(
    val duration: String,
)

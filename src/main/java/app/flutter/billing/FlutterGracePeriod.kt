/*
 * Carries a grace period length as text, without parsing it.
 */
package app.flutter.billing

data class FlutterGracePeriod(
    val duration: String,
)

package app.flutter.billing

/**
 * The subscription part of a product: its periods, any of which may be missing.
 */
data class FlutterSubscriptionInfo(
    val periods: FlutterSubscriptionPeriodWrapper?
)

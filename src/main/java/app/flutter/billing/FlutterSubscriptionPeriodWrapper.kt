/*
 * Groups the optional periods that make up a subscription offer.
 */
package app.flutter.billing

/**
 * Every field defaults to null, so callers pass only the periods they have, by name.
 */
data class FlutterSubscriptionPeriodWrapper(
    val trialPeriod: FlutterTrialPeriod? = null,
    val promoPeriod: FlutterPromoPeriod? = null,
    val mainPeriod: FlutterMainPeriod? = null,

    val gracePeriod: FlutterGracePeriod? = null,
    val holdPeriod: FlutterHoldPeriod? = null
)

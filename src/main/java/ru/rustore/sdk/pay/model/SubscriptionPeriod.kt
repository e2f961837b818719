package ru.rustore.sdk.pay.model

/** One period of a subscription product; duration is the server's ISO-8601 period text. */
sealed interface SubscriptionPeriod {
    val duration: String
}

data class TrialPeriod(override val duration: String, val currency: String, val price: Int) : SubscriptionPeriod

data class PromoPeriod(override val duration: String, val currency: String, val price: Int) : SubscriptionPeriod

data class MainPeriod(override val duration: String, val currency: String, val price: Int) : SubscriptionPeriod

data class HoldPeriod(override val duration: String) : SubscriptionPeriod

data class GracePeriod(override val duration: String) : SubscriptionPeriod

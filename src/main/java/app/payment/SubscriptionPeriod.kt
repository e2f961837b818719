package app.payment

/** A subscription tariff's length as the purchase screen prints it. */
sealed interface SubscriptionPeriod {
    val count: Int
}

data class SubscriptionPeriodDays(override val count: Int) : SubscriptionPeriod

data class SubscriptionPeriodMonths(override val count: Int) : SubscriptionPeriod

data class SubscriptionPeriodYears(override val count: Int) : SubscriptionPeriod

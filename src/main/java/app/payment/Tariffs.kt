package app.payment

/** A tariff of a subscription: PromoTariff, SubscriptionTariff or StandardTariff (DefaultPaymentListener: none). */
typealias BaseTariff = PaymentListener

/** A tariff's amount in minor units (kopecks). */
data class TariffAmount(val value: Long)

/** Writes an amount in minor units as the price labels show it: "99 ₽", "99.50 ₽". */
class MoneyFormatter {
    fun format(amount: Long): String = priceText(amount, "RUB")
}

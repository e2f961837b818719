package app.payment

import java.util.Locale

/** A tariff of a subscription: PromoTariff, SubscriptionTariff or StandardTariff (DefaultPaymentListener: none). */
typealias BaseTariff = PaymentListener

/** A tariff's amount in minor units (kopecks). */
data class TariffAmount(val value: Long)

/** Writes an amount in minor units as the price labels show it: "99 ₽", "99.50 ₽". */
class MoneyFormatter {
    fun format(amount: Long): String {
        val units = if (amount % 100 == 0L) (amount / 100).toString() else String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100)
        return "$units ₽"
    }
}

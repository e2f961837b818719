/*
 * Turns a tariff list into display items, skipping DefaultPaymentListener entries and formatting
 * each remaining amount with moneyFormatter.
 */
package app.payment

import java.util.ArrayList

class TariffMapper(
    val moneyFormatter: MoneyFormatter,
    val crashReporter: CrashReporter
) {
    fun mapTariffs(tariffs: ArrayList<BaseTariff>): ArrayList<Any> {

        // Filtering into a new list leaves the input untouched; [PromoTariff,
        // DefaultPaymentListener, StandardTariff] gives [Promo, StandardPromo], and an empty input
        // gives an empty result.
        val filteredTariffs = arrayListOf<BaseTariff>()
        tariffs.forEach {
            if (it !is DefaultPaymentListener) filteredTariffs.add(it)
        }
        return filteredTariffs.map {
            val result = when (it) {
                is PromoTariff -> Promo(moneyFormatter.format(it.amount.value), it.details)
                is SubscriptionTariff -> SubscriptionStart(moneyFormatter.format(it.amount.value), it.details)
                is StandardTariff -> {
                    // StandardTariff maps to StandardPromo, and each item keeps the tariff's
                    // details unchanged.
                    StandardPromo(moneyFormatter.format(it.amount.value), it.details)
                }
                is DefaultPaymentListener -> {
                    val exception = IllegalStateException("unsupported tariff type: ${it.javaClass.simpleName}")
                    crashReporter.tracer.report(exception)
                    throw exception
                }
            }
            result
        } as ArrayList<Any>
    }
}

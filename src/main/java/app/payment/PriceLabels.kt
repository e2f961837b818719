package app.payment

import android.content.res.Resources
import app.hknmtta.obdscan.R
import java.util.Locale

/** The pay button's text for a price label. */
fun PayUtils.formatPriceLabel(label: PriceLabel, resources: Resources): String =
    resources.getString(R.string.sdk_pay_purchase_button, label.amountLabel.value)

/** An amount in minor units as the pay screens show it, e.g. "99 ₽" or "99.50 BYN". */
fun priceText(amount: Long, currency: String?): String {
    val units = if (amount % 100 == 0L) (amount / 100).toString() else String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100)
    return "$units ${if (currency == "RUB") "₽" else currency}"
}

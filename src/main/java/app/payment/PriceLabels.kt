package app.payment

import android.content.res.Resources
import app.hknmtta.obdscan.R

/** The pay button's text for a price label. */
fun PayUtils.formatPriceLabel(label: PriceLabel, resources: Resources): String =
    resources.getString(R.string.sdk_pay_purchase_button, label.amountLabel.value)

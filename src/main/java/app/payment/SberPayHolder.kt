package app.payment

import android.view.View

/** The SberPay pay button's view; ProviderLambda kind 17 finds its icon in it. */
class SberPayHolder(@JvmField val containerView: View)

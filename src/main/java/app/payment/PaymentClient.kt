package app.payment

import android.content.Context
import di.AppContext

/** The context-bound holder the pay client's last component (analytics.ServiceProvider kind 2) builds. */
class PaymentClient(val context: Context, val appContext: AppContext)

package app.payment

/** The subscription update screen's name for its controls' listener (0 pay, 1 SBP, 2 SberPay, 3 ERIP, 4 the method block). */
typealias SubscriptionUpdateClickListener = PaymentClickListener

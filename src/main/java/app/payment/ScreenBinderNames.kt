package app.payment

/** SecurityCheckFragment's name for its state binder: kind 3 of app.payment.PaymentActionHandler. */
typealias SecurityCheckStateHandler = PaymentActionHandler

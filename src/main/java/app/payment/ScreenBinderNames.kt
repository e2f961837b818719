package app.payment

/** SecurityCheckFragment's name for its state binder: kind 3 of app.payment.PaymentActionHandler. */
typealias SecurityCheckStateHandler = PaymentActionHandler

/** app.install.PaymentCallback 28's name for the screen it shows content, progress or error on. */
typealias StateFragment = PspConsentFragment

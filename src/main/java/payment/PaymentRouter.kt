package payment

/** RequestRunner's name for the pay sheet's router. */
typealias PaymentRouter = app.payment.PaymentRouter

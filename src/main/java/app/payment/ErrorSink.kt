package app.payment

/** The screen model a failure is handed to through its onError (PaymentActionDispatcher 18 and 24). */
typealias ErrorSink = PurchaseViewModel

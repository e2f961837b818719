package pay

/** common.PaymentActionHandler's name for the authorization page. */
typealias WebPaymentFragment = app.payment.WebPaymentFragment

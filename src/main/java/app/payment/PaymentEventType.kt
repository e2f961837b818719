package app.payment

/** What the new-card payment page shows (common.PaymentActionHandler kind 28): the page, or the error view. */
enum class PaymentEventType { Open, Error }

package app.payment

/** Marks a payment error's kind (PaymentError with its code and description, UnknownPaymentError). */
interface PaymentErrorType

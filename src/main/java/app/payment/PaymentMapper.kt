package app.payment

/** Maps created payments with the payment converter. */
class PaymentMapper(@JvmField val config: PaymentConfig)

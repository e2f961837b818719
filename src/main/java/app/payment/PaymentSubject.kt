package app.payment

/** The pay sheet's payment events ([PaymentEvent] when a payment of an invoice starts). */
class PaymentSubject(@JvmField val relay: PaymentRelay)

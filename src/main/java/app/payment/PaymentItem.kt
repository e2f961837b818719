package app.payment

/** Marks an entry of the SBP payment items (EmptyPaymentItem: none). */
interface PaymentItem

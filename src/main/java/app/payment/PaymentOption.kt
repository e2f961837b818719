package app.payment

/** Marks a pay-sheet option (DefaultResult: the default one). */
interface PaymentOption

package app.payment

/** A payment screen's state as PaymentStateHolder keeps it. */
interface ViewState

package app.payment

/** Where a payment's loading stands ([IdleState]: nothing requested). */
interface LoadState

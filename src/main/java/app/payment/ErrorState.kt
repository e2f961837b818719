package app.payment

/** A screen state after its data failed to load. */
interface ErrorState

package app.payment

/** A screen state while its data loads. */
interface LoadingState

package app.payment

/** A screen state with its content loaded. */
interface ContentState

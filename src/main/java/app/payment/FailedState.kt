package app.payment

/** An ERIP screen state after the payment failed. */
class FailedState : LoadState

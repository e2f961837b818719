package app.payment

/** A bonus choice is being sent to the backend. */
object BonusesLoading : WithdrawEnabledState

package app.payment

/** Bonuses cannot be spent on this purchase; [accumulateCount] are earned with it. */
data class BonusesUnavailable(val accumulateCount: Int) : WithdrawEnabledState

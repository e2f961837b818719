package app.payment

/** Bonuses can only be earned with this purchase: [accumulateCount] of them. */
data class BonusesAccumulationOnly(val accumulateCount: Int) : WithdrawEnabledState

package app.payment

/** [withdrawCount] of the user's [totalCount] bonuses could be spent; they are not. */
data class BonusesWithdrawOff(val totalCount: Int, val withdrawCount: Int, val accumulateCount: Int) : WithdrawEnabledState

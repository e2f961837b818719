package app.payment

/** [withdrawCount] of the user's [totalCount] bonuses are spent on the purchase. */
data class BonusesWithdrawOn(val totalCount: Int, val withdrawCount: Int, val accumulateCount: Int) : WithdrawEnabledState

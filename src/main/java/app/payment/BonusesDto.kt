package app.payment

/** The user's bonuses for a purchase: all, those that can be withdrawn now, and those the purchase accrues. */
data class BonusesDto(val totalCount: Int, val availableWithdrawalCount: Int, val accumulateAmount: Int)

package app.payment

/** There are no bonuses to spend; [isNegative] marks the text when the user asked to spend them, [isChecked] is the switch. */
data class BonusesNothingToRedeem(val isNegative: Boolean, val isChecked: Boolean, val accumulateCount: Int) : WithdrawEnabledState

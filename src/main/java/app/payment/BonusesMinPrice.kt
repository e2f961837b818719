package app.payment

/** The price is too low to spend bonuses; [isNegative] marks the text when the user asked to spend them, [isChecked] is the switch. */
data class BonusesMinPrice(val isNegative: Boolean, val isChecked: Boolean, val accumulateCount: Int) : WithdrawEnabledState

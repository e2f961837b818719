package app.payment

/** The coupon already gives the largest discount, so bonuses cannot be spent; [isNegative] marks the text when the user asked to spend them, [isChecked] is the switch. */
data class BonusesCouponMaxDiscount(val isNegative: Boolean, val isChecked: Boolean, val accumulateCount: Int) : WithdrawEnabledState

package pay

import app.payment.CouponColor

/** A coupon row of the purchase screen: the coupon and whether it is the one applied to the purchase. */
data class CouponSelection(
    val id: String,
    val nominal: Long,
    val color: CouponColor,
    val isSelected: Boolean,
)

package app.payment

import pay.CouponSelection

/** [selectedCoupon] is applied to the purchase; [isListExpanded] shows the list. */
data class CouponSelected(
    val coupons: List<CouponSelection>,
    val selectedCoupon: CouponSelection,
    val isListExpanded: Boolean,
) : Availability {
    override fun isAvailable(): Boolean = true
}

package app.payment

import pay.CouponSelection

/** Coupons can be chosen and none is applied; [isListExpanded] shows the list. */
data class CouponsNotSelected(val coupons: List<CouponSelection>, val isListExpanded: Boolean) : Availability {
    override fun isAvailable(): Boolean = true
}

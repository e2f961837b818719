package app.payment

/**
 * The pay sheet's price after a coupon or bonus choice (CouponSelectAction, PaySheetDispatcher 12):
 * its deductions and the amount left to pay.
 */
class ReferrerFlows(@JvmField val prices: PriceDeductions)

/** A price's coupon deduction, its extra (bonus) deduction and the amount left to pay. */
class PriceDeductions(@JvmField val deduction: Long, @JvmField val extraDeduction: Long, @JvmField val amount: Long)

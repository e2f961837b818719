package app.payment

/** The purchase has no coupons: the coupon cell is hidden. */
object CouponsUnavailable : Availability {
    override fun isAvailable(): Boolean = false
}

package app.payment

/** A coupon choice is being sent to the backend. */
object CouponsLoading : Availability {
    override fun isAvailable(): Boolean = true
}

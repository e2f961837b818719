package app.payment

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** Coupon's constructor refuses zero codes; Selected is available only while its list shows. */
class CouponRulesTest {
    private val status = object : CouponStatus {}

    private fun coupon(segment: Int, useConditionType: Int) =
        Coupon("c-1", 100L, Date(0), Date(1), status, "all", segment, useConditionType)

    @Test
    fun zeroSegmentOrConditionIsRefused() {
        assertThrows(NullPointerException::class.java) { coupon(0, 1) }
        assertThrows(NullPointerException::class.java) { coupon(1, 0) }
    }

    @Test
    fun availabilityFollowsListVisibility() {
        val c = coupon(1, 2)
        assertTrue(Selected(true, true, c, arrayListOf(c)).isAvailable)
        assertFalse(Selected(false, false, c, arrayListOf(c)).isAvailable)
    }
}

package app.payment

import android.os.Looper
import app.tasks.TaskSubscriber
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

/** The older pay sheet's coupon and bonus step (PurchaseFlowController) through its presenter (PaySheetDispatcher). */
@RunWith(RobolectricTestRunner::class)
class OlderPaySheetTest {
    private val presenter = PaySheetPresenter(ApplicationStateStore())

    private fun idleUntil(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun chosenCouponIsCheckedAndSent() {
        val sent = mutableListOf<PutRequest>()
        val answer = NetworkRequestResult(200, """{"body":{"originalPrice":100,"totalPrice":70,"totalDiscount":30,"couponDiscount":30}}""")
        val backend = object : RequestFactory {
            override fun createRequest(request: PaymentMethodInfo) = TaskSubscriber { -> sent.add(request as PutRequest); answer }
        }
        val cache = PaymentMethodsCache(PaymentMethods(emptySet<Any>(), null, null,
            DiscountInfo(100, 100, 0, 0, 0, SelectionAvailable(arrayListOf("c1")), Accrual(5, 5, 1))))
        val api = PurchaseFlowApi(PaymentMethodsRepository(cache),
            PurchaseController(CheckoutRemoteSource(PurchaseRepositoryImpl(backend)), PurchaseEventProcessor(cache), ActionHolder()))
        val coupon = Coupon("c1", 30, Date(0), Date(0), object : CouponStatus {}, "all", 1, 1)
        val sheet = CompactSheetState(null)

        PurchaseFlowController(api, PurchaseScheduler(), PurchaseLogger(), TimeSource()).startPurchase(PurchaseId("p-1"), InvoiceId("i-1"), 1, 1,
            Selected(true, false, coupon, arrayListOf(coupon)), sheet, false,
            PaySheetDispatcher(presenter, 0), PaySheetDispatcher(presenter, 11), PaySheetDispatcher(presenter, 3))
        idleUntil { cache.state.discount?.totalPrice == 70L }

        val body = JSONObject(sent.single().body)
        assertEquals("c1", body.getJSONArray("selectedCoupons").getString(0))
        assertEquals("WITHDRAWAL", body.getJSONObject("bonuses").getString("state"))
        assertEquals(DiscountInfo(100, 70, 30, 30, 0, null, null), cache.state.discount)
        // The step's subscription is kept by the presenter.
        assertEquals(1, presenter.items.size)
    }

    @Test
    fun resolvedBonusStateIsShownForASecond() {
        val sheet = CompactSheetState(MinPrice(5, false, false))
        PurchaseFlowController.startDelayedRequest(sheet, PurchaseFlowController.toResolvedState(sheet.withdrawState),
            PaySheetDispatcher(presenter, 0), PaySheetDispatcher(presenter, 3))
        assertEquals(MinPrice(5, true, true), (presenter.state.current as CompactSheetState).withdrawState)

        idleUntil { presenter.state.current === sheet }
        assertSame(sheet, presenter.state.current)
        assertTrue(presenter.items.size == 1)
    }
}

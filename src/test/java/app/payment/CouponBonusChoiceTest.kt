/*
 * Builds a PurchaseLauncher over a payment-methods cache holding a given DiscountInfo, with
 * requests going to a supplied RequestFactory. The default factory throws on any request, which
 * proves that the local checks make no call. One test runs the task alone and reads its error
 * message. The other chains it into PaymentActionHandler 27 and checks the sent body and where the
 * answered discount ends up.
 */
package app.payment

import app.tasks.FlatMapSingle
import app.tasks.LambdaTask
import app.tasks.TaskSubscriber
import common.PaymentActionHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** The coupon and bonus step: LambdaTask kind 13's checks, then the discount request it leads to. */
@RunWith(RobolectricTestRunner::class)
class CouponBonusChoiceTest {
    private val id = PurchaseId("p-1")

    private val noRequests = object : RequestFactory {
        override fun createRequest(request: RequestType) = throw AssertionError("no request expected")
    }

    private fun launcher(discount: DiscountInfo?, factory: RequestFactory = noRequests): PurchaseLauncher {
        val cache = PaymentMethodsCache(PaymentMethods(emptySet<Any>(), null, null, discount))
        val controller = PurchaseController(CheckoutRemoteSource(PurchaseRepositoryImpl(factory)), PurchaseEventProcessor(cache), ActionHolder())
        return PurchaseLauncher(PaymentMethodsRepository(cache), controller)
    }

    /**
     * Returns null when the task completes, and otherwise the message of the common payment
     * exception. Any other exception type fails the cast and so fails the test.
     */
    private fun failure(discount: DiscountInfo?, args: PurchaseArgs): String? = runCatching {
        LambdaTask(13, launcher(discount), args).invoke()
    }.exceptionOrNull()?.let { (it as RuStorePaymentException.RuStorePaymentCommonException).message }

    @Test
    fun choiceIsCheckedAgainstTheDiscount() {
        val coupons = SelectionAvailable(arrayListOf("c1"))
        val usable = DiscountInfo(100, 80, 20, 10, 10, coupons, Accrual(5, 5, 1))
        // Cases in order: with no discount the task fails first; choosing coupons when the
        // discount offers no coupon selection fails; a third argument of 1 with no accrual fails
        // the bonus check; c1 from the offered list with 2 against an accrual passes.
        assertEquals("Discount not available", failure(null, PurchaseArgs(id, null, 0)))
        assertEquals("Coupons selection is unavailable",
            failure(DiscountInfo(100, 80, 20, 10, 10, null, null), PurchaseArgs(id, listOf("c1"), 0)))
        assertEquals("Bonuses selection is unavailable",
            failure(DiscountInfo(100, 80, 20, 10, 10, coupons, null), PurchaseArgs(id, null, 1)))
        assertEquals(null, failure(usable, PurchaseArgs(id, listOf("c1"), 2)))
    }

    @Test
    fun chosenCouponIsSentAndTheAnsweredDiscountKept() {
        val sent = mutableListOf<PutRequest>()
        val answer = NetworkRequestResult(200, """{"body":{"originalPrice":100,"totalPrice":70,"totalDiscount":30,"couponDiscount":30}}""")
        val backend = object : RequestFactory {
            override fun createRequest(request: RequestType) = TaskSubscriber { -> sent.add(request as PutRequest); answer }
        }
        val launcher = launcher(DiscountInfo(100, 100, 0, 0, 0, SelectionAvailable(arrayListOf("c1")), null), backend)
        val args = PurchaseArgs(id, listOf("c1"), 0)
        val applied = FlatMapSingle(TaskSubscriber(LambdaTask(13, launcher, args)), PaymentActionHandler(27, launcher, args)).blockingGet()
        // The answer's prices replace the old ones (totalPrice 70, totalDiscount 30,
        // couponDiscount 30). The fifth value, absent from the answer, is 0, and both selections
        // are null.
        assertEquals(DiscountInfo(100, 70, 30, 30, 0, null, null), applied)
        assertEquals("c1", JSONObject(sent.single().body).getJSONArray("selectedCoupons").getString(0))
        // The sheet's methods and actions get the new discount.
        assertSame(applied, launcher.repository.cache.state.discount)
        assertSame(applied, launcher.controller.actionHolder.actions.value)
    }
}

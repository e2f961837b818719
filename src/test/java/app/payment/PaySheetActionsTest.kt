/*
 * Runs single actions of the older pay sheet, each built by hand and invoked once. Analytics
 * events are read back from the "PayAnalytics" log tag, and each check looks for key=value pairs
 * in the one logged line. That line combines the product and app params with the action's own
 * fields. Failure handling reports through a callback that records every value it receives. Result
 * handling publishes through PaymentRelay subscribers and starts an activity through a real
 * PaymentRouter.
 */
package app.payment

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url

/** The older pay sheet's small actions: exit timeout, coupon choice, payment failure and result, loaded state. */
@RunWith(RobolectricTestRunner::class)
class PaySheetActionsTest {
    /**
     * A one-step consumable purchase pu1 with invoice i-1, shared by the tests.
     */
    private val purchase = PurchaseRecord(null, PurchaseId("pu1"), ProductId("coins"), InvoiceId("i-1"),
        ProductInfo(Title("Coins"), Url("https://img/coins"), Quantity(1)), PurchaseType.ONE_STEP, false, ProductType.CONSUMABLE_PRODUCT)
    /**
     * The productId and app maps end up in each logged event, as the checks on productId=coins and
     * app=a show.
     */
    private val analytics = PaySheetAnalytics(PaySheetParams(PayCommonParams(), mapOf("productId" to "coins"), mapOf("app" to "a")), PayEvents(PayEventTracker()))

    /**
     * ShadowLog keeps the log lines, so events can be read back as text.
     */
    private fun events() = ShadowLog.getLogsForTag("PayAnalytics").map { it.msg }

    @Test
    fun exitTimeoutIsTrackedAndTellsTheSheet() {
        var timedOut = false
        // The listener flips timedOut, which shows the sheet was told about the timeout.
        val state = PaySheetListenerHolder(PaySheetListenerState { timedOut = true })
        val host = PaymentHost(PaymentHostLocator(lazyOf(analytics), lazyOf(state)))
        PaymentExitTimeoutAction(host, 2, InvoiceId("i-1"), PurchaseId("pu1")).invoke(Unit)
        // single() fails unless exactly one event was logged.
        val event = events().single()
        assertTrue(event, event.startsWith("PAYMENTS_EXIT_TIMEOUT") && "productId=coins" in event && "app=a" in event &&
            "rustore_payment=SBP" in event && "invoiceId=i-1" in event && "purchaseId=pu1" in event)
        assertTrue(timedOut)
    }

    @Test
    fun couponChoiceIsTracked() {
        CouponSelectAction(CouponSheetViewModel(analytics), "c7", 1, InvoiceId("i-1"), 2, 1)
            .invoke(ReferrerFlows(PriceDeductions(100, 0, 900)))
        // The logged event is a deselect for coupon c7, with coupon_type=2 and
        // rustore_payment=CARD.
        val event = events().single()
        assertTrue(event, event.startsWith("paySheetCouponSheet.deselect") && "id_coupon=c7" in event &&
            "coupon_type=2" in event && "rustore_payment=CARD" in event && "invoiceId=i-1" in event)
    }

    @Test
    fun failedPaymentRestoresTheStateThenCancelsTheSheet() {
        val seen = mutableListOf<Any?>()
        // One callback instance serves as both the state callback and the cancel callback, so seen
        // holds both calls in order.
        val callback = PurchaseStateCallback { seen += it }
        val state = ApplicationPurchaseState(purchase)
        PaymentErrorHandler(callback, state, callback, PaymentReporter(InvoiceLogger()), InvoiceId("i-1")).invoke(IllegalStateException("declined"))
        // The saved purchase state is restored first, then the cancel signal is sent.
        assertEquals(listOf(state, PaymentCancelledSignal), seen)
        // The invoice logger writes "invoice id: message" under the PayInvoice tag.
        assertTrue(ShadowLog.getLogsForTag("PayInvoice").single().msg == "i-1: declined")
    }

    @Test
    fun externalPaymentResultOpensTheBrowser() {
        val statuses = mutableListOf<Any?>()
        val events = mutableListOf<Any?>()
        // The status goes to the state store's subscriber and the opened event to the event bus's
        // subscriber.
        val stateStore = PaymentRelay().apply { subscribe { statuses.add(it) } }
        val eventBus = PaymentRelay().apply { subscribe { events.add(it) } }
        val router = PaymentRouter(RuntimeEnvironment.getApplication())
        PaymentResultHandler(PaymentPresenter(stateStore, eventBus, NavigatorWrapper(router)), 1)
            .invoke(ExternalPaymentResult("PENDING", Url("https://pay.local/p/1")))
        assertEquals(listOf<Any?>("PENDING"), statuses)
        assertEquals(listOf<Any?>(ExternalPaymentOpened), events)
        // nextStartedActivity takes the intent the router started; a VIEW intent with the payment
        // URL opens it in a browser.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://pay.local/p/1", intent.dataString)
    }

    @Test
    fun loadedPaymentSetsTheSheetStateAndPurchase() {
        // The same owner is passed through modes 0 to 3, and the result of mode 1 feeds mode 2.
        val owner = PaymentStateOwner(ContainerHolder(), PurchaseHolder())
        val input = PaymentInput(PaymentInputDetails(true), purchase)
        StateUpdateLambda(owner, 0).invoke(input)
        val loaded = StateUpdateLambda(owner, 1).invoke(input)
        StateUpdateLambda(owner, 2).invoke(loaded)
        // After mode 2, the sheet state container's key is true and the purchase holder keeps the
        // purchase.
        assertTrue(owner.sheetStateHolder.container.key)
        assertEquals(purchase, owner.purchaseHolder.purchase)
        // Mode 3 returns an IOException mapped to a common payment exception rather than throwing
        // it.
        val error = StateUpdateLambda(owner, 3).invoke(java.io.IOException("offline"))
        assertTrue(error is RuStorePaymentException.RuStorePaymentCommonException)
    }
}

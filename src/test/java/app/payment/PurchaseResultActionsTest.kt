/*
 * Drives the purchase result screen of the pay sheet inside a Robolectric PayActivity and checks
 * what its buttons do: restart, send a receipt, or continue to sign-in. Each test opens the sheet
 * with a PaymentRouter placed in PaySheet.router, shows a result through that router, then clicks.
 * Outcomes are read from the host fragment's child fragment manager, from the screen's view state
 * and from analytics lines logged under PayAnalytics. Main-looper work runs only when idle() is
 * called, so every navigation is followed by it. Static client and sheet singletons are cleared
 * after each test so none leaks into the next.
 */
package app.payment

import android.os.Looper
import config.ConsoleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.rustore.sdk.pay.model.ConsoleApplicationId
import ru.rustore.sdk.pay.model.InvoiceId
import app.results.AsyncResult
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url

/** The purchase result screen's buttons (PaymentSheetClickListener): restart, receipt, continue. */
@RunWith(RobolectricTestRunner::class)
class PurchaseResultActionsTest {
    private val router = PaymentRouter(RuntimeEnvironment.getApplication())
    private lateinit var host: HostFragment

    /**
     * With Robolectric's paused main looper, posted work and fragment commits run only when the
     * looper is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun showResult(result: SerializableModel): PurchaseResultFragment {
        // Pops the newest child back stack entry right away, if there is one, before the new
        // result is opened.
        host.childFragmentManager.popBackStackImmediate()
        router.openPurchaseResult(result, false)
        idle()
        // The lookup comes after idle() because the router's fragment transaction is committed
        // asynchronously.
        return host.childFragmentManager.findFragmentByTag("PurchaseResultFragment") as PurchaseResultFragment
    }

    /**
     * Each click is expected to log exactly one analytics line under this tag, which the single()
     * calls below rely on.
     */
    private fun events() = ShadowLog.getLogsForTag("PayAnalytics").map { it.msg }

    @Before
    fun openSheet() {
        // The router must be in place before the activity is built, because the host fragment is
        // then read back from it.
        PaySheet.router = router
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        host = router.currentFragment!!
    }

    /**
     * Clears every static the tests set or the activity creates, so a client or request from one
     * test does not serve the next.
     */
    @After
    fun closeSheet() {
        PaySheet.router = null
        PaySheet.request = null
        PayClient.instance = null
        ServiceLocator.instance = null
        PayClientBase.current = null
    }

    @Test
    fun failedPurchaseRestarts() {
        val backend = TestPayBackend()
        // The restart's new purchase call gets id pu9, distinct from the pu1 on the request, so
        // the replacement can be seen.
        backend.routes["/api/v1/purchases"] = """{"body":{"purchaseId":"pu9"}}"""
        val request = PaySheetRequest(ProductPurchaseParams(ProductId("p1"), null, null, null, null, null), OneStepMode.INSTANCE, SdkTheme.LIGHT,
            AsyncResult(), PayClientInit.init(RuntimeEnvironment.getApplication()).crashReporter.value).also { it.purchaseId = PurchaseId("pu1") }
        // The failure shown carries purchase id pu1 and invoice i-1, which the analytics check at
        // the end expects.
        val result = showResult(PurchaseFailure(null, PurchaseId("pu1"), null, InvoiceId("i-1"), null, null, false, null, null))
        // The request is installed after the result screen opens; the click reads it from
        // PaySheet.request.
        PaySheet.request = request
        result.actionButton!!.performClick()
        idle()
        assertTrue(host.childFragmentManager.findFragmentByTag("PaymentFragment") is RestartFragment)
        // The restart opens the purchase sheet, whose purchase is created anew for the purchase call (the failure shown is no longer its answer).
        assertTrue(host.childFragmentManager.findFragmentByTag("PurchaseSheet") is PurchaseSheet)
        // The restart clears the request's previous result.
        assertEquals(null, request.result)
        // Polls up to 500 times at 10 ms, about 5 seconds, idling each round, until the background
        // purchase call has cleared and then set a new purchase id.
        for (i in 0 until 500) if (request.purchaseId == null) Thread.sleep(10).also { idle() }
        // The backend is stopped before the assertions, so a failing assertion does not leave it
        // running.
        backend.stop()
        assertEquals(PurchaseId("pu9"), request.purchaseId)
        // Restarting resets consent to the shared idle instance, checked by identity.
        assertSame(ConsentState.idle, result.viewState.value.components.paymentStateData.value.consent)
        // The event names the invoice and purchase of the failure that was shown, i-1 and pu1, not
        // the new pu9.
        assertTrue(events().single().let { it.startsWith("PaySheetRestart.clicked") && "invoiceId=i-1" in it && "purchaseId=pu1" in it })
    }

    @Test
    fun paidPurchaseSendsItsReceipt() {
        PayClient.instance = PayClient(RuntimeEnvironment.getApplication(), ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf<String, String>()))
        // The cancellation only opens the screen. The receipt button acts on the outcome placed in
        // outcomeHolder next, so the purchase id comes from that record.
        val result = showResult(PurchaseCancelled(PurchaseId("pu2"), null, null))
        val record = PurchaseRecord(null, PurchaseId("pu2"), ProductId("coins"), InvoiceId("i-2"),
            ProductInfo(Title("Coins"), Url("https://img/coins"), Quantity(1)), PurchaseType.ONE_STEP, false, ProductType.CONSUMABLE_PRODUCT)
        result.viewState.value.outcomeHolder.update(ReceiptState(record))
        // Index 1 selects the receipt action, and onClick does not need the clicked view.
        PaymentSheetClickListener(result, 1).onClick(null)
        idle()
        val receipt = host.childFragmentManager.findFragmentByTag("ReceiptSendingFragment") as ReceiptSendingFragment
        // The receipt screen receives the record's purchase id as the serializable argument
        // purchaseId.
        assertEquals(PurchaseId("pu2"), receipt.requireArguments().getSerializable("purchaseId"))
        assertTrue(events().single().let { it.startsWith("PaySheetGetReceipt.clicked") && "rustore_payment=CONSUMABLE_PRODUCT" in it })
    }

    @Test
    fun waitingPurchaseContinuesToSignInOrShowsWhyItCannot() {
        val result = showResult(PurchaseCancelled(PurchaseId("pu3"), null, null))
        val state = result.viewState.value
        // The pending purchase is UNAUTHORIZED, and no auth URL has been set yet.
        state.outcomeHolder.update(PendingPurchase(PurchaseData(InvoiceId("i-3"), PurchaseId("pu3"), null, null), true, false, true, AuthState.UNAUTHORIZED))
        // Index 2 is the continue action. With no auth URL it stores an error on the pending
        // purchase instead of navigating, which the next assertion reads.
        PaymentSheetClickListener(result, 2).onClick(null)
        assertEquals("Auth url is null on purchase result screen", (state.outcomeHolder.outcome as PendingPurchase).purchase.error!!.message)

        // Once an auth URL is present, the same click opens the web screen with that URL as its
        // authUrl argument.
        state.components.authUrlData.value.url = Url("https://pay.local/sign-in")
        PaymentSheetClickListener(result, 2).onClick(null)
        idle()
        val signIn = host.childFragmentManager.findFragmentByTag("WebPaymentFragment") as WebPaymentFragment
        assertEquals(Url("https://pay.local/sign-in"), signIn.requireArguments().getSerializable("authUrl"))
    }
}

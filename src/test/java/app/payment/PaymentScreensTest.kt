/*
 * Runs the payment screens against TestPayBackend, whose routes map a path to one body and whose
 * answers map a path to a queue of status and body pairs. Its requests list records each call as
 * method, path and JSON body. A test first seeds the client's stores with the active purchase, may
 * register a PaySheetRequest and sets the payment answer. It then opens a screen through a fresh
 * PaymentRouter inside PayActivity. Results are read from the client's repositories, the error
 * reporter, the request log and PaySheet.request.result, polled with waitFor, which sleeps between
 * looper drains. Teardown stops the backend and clears the static holders.
 */
package app.payment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.hknmtta.obdscan.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.SubscriptionPurchase
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import ru.rustore.sdk.pay.model.SdkTheme
import app.results.AsyncResult
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url
import android.webkit.WebView
import android.webkit.WebResourceRequest
import android.net.Uri
import android.content.Intent

/** The payment screens (SBP binding, saved card, ERIP) in the sheet host, paying at a local pay backend. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val backend = TestPayBackend()
    /**
     * Built when the test instance is made, before any test body runs, so activePurchase can write
     * into its stores first.
     */
    private val client = PayClientInit.init(RuntimeEnvironment.getApplication())
    private val purchaseId = PurchaseId("p-1")
    /**
     * Carries a leading slash, as the request log shows paths, so "paymentPath in it" matches only
     * the payment call for p-1.
     */
    private val paymentPath = "/v1/monetization/api/purchase/p-1/payment"

    @After
    fun tearDown() {
        backend.stop()
        PaySheet.request = null
        PayClient.instance = null
        ServiceLocator.instance = null
        PaySheet.router = null
        PayClientBase.current = null
    }

    /** The purchase being paid, as the purchase creation leaves it. */
    private fun activePurchase(type: ProductType = ProductType.CONSUMABLE_PRODUCT) {
        client.activePurchaseRepository.value.sessionController.state.value = purchaseId
        // The screens take the title, 100 coins, and the product type from this record, so the
        // subscription test passes SUBSCRIPTION here.
        client.productPurchaseStore.value.sessionController.productPurchase.value = PurchaseRecord(null, purchaseId, ProductId("coins"),
            InvoiceId("i-1"), ProductInfo(Title("100 coins"), Url("file:///no-image.png"), Quantity(1)), PurchaseType.ONE_STEP, false, type)
    }

    /** The open pay sheet's purchase call, whose purchase is the active one. */
    private fun sheetRequest() = PaySheetRequest(ProductPurchaseParams(ProductId("coins"), null, null, null, null, null), OneStepMode.INSTANCE, SdkTheme.LIGHT,
        AsyncResult(), client.crashReporter.value).also { it.purchaseId = purchaseId; PaySheet.request = it }

    private fun resultShown(): SerializableModel? {
        // waitFor gives up without failing, so this returns null when no result arrived in time,
        // and the caller's cast then fails.
        waitFor { PaySheet.request?.result != null }
        return PaySheet.request?.result
    }

    private fun answer(answeredPurchaseId: String, paymentUrl: String? = null) {
        // The paymentUrl field is added only when given. answer("p-1", u) ends the body with
        // ,"purchaseType":"ONE_STEP","paymentUrl":"u"}}, while answer("p-1") stops after the
        // purchase type.
        val url = paymentUrl?.let { ""","paymentUrl":"$it"""" } ?: ""
        // Replaces the route for paymentPath, so every payment call in the test gets this one
        // body. The purchase id in it is checked against the active purchase, as the p-2 tests
        // show.
        backend.routes[paymentPath] = """{"body":{"purchaseId":"$answeredPurchaseId","invoiceId":"i-1","purchaseType":"ONE_STEP"$url}}"""
    }

    /** Opens the sheet host (PayActivity) with a router, then the screen through the router's call. */
    private fun open(call: (PaymentRouter) -> Unit, tag: String): Fragment {
        // A fresh router per call, installed before PayActivity is built and the looper drained,
        // so the sheet host exists when the router call runs.
        val router = PaymentRouter(RuntimeEnvironment.getApplication())
        PaySheet.router = router
        Robolectric.buildActivity(PayActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        call(router)
        shadowOf(Looper.getMainLooper()).idle()
        // The double bang fails the test at once when no fragment has the tag, rather than
        // returning null.
        return router.currentFragment!!.childFragmentManager.findFragmentByTag(tag)!!
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 rounds of draining the main looper and sleeping 10 ms, about five seconds in
        // all. It then returns without failing; the assertions after it decide the test.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun paymentScreenShowsThePurchaseWhileWaitingForTheResult() {
        activePurchase()
        open({ it.openPayment(purchaseId) }, "PaymentFragment")
        val screen = PaySheet.router!!.currentFragment!!.childFragmentManager.findFragmentById(R.id.sdk_pay_pay_container) as PaymentFragment
        assertEquals("100 coins", screen.titleTextView!!.text.toString())
        assertEquals("In-app purchase", screen.subtitleTextView!!.text.toString())
        // The payment screen is waiting: progress shown, the group hidden, and the title taken
        // from the record that activePurchase stored.
        assertEquals(View.VISIBLE, screen.progressView!!.visibility)
        assertEquals(View.GONE, screen.groupContainer!!.visibility)
    }

    @Test
    fun sbpBindingScreenShowsThePurchaseAndPaysWithTheBinding() {
        // SUBSCRIPTION here drives both the subtitle resource checked below and the subscription
        // type of the paid details.
        activePurchase(ProductType.SUBSCRIPTION)
        sheetRequest()
        answer("p-1")
        // The backend has the purchase in process when the payment is answered, then paid.
        backend.answers["/api/v1/purchases/p-1"] = ArrayDeque(listOf(200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1",
            "purchaseType":"ONE_STEP","purchaseStatus":"PROCESSING","productType":"SUBSCRIPTION","description":"d","amount":100,"amountLabel":"1",
            "currency":"RUB"}}""", 200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1","purchaseType":"ONE_STEP",
            "purchaseStatus":"ACTIVE","productType":"SUBSCRIPTION","description":"d","amount":100,"amountLabel":"1","currency":"RUB",
            "expirationDate":"2026-02-02T00:00:00.000Z","gracePeriodEnabled":false}}"""))
        val screen = open({ it.openBindingPayment("b-7", purchaseId) }, "PurchaseWithSbpFragment")
        // Added by tag only, it shows as a sheet of its own.
        assertTrue(screen.requireView().isShown)
        assertEquals("100 coins", screen.requireView().findViewById<TextView>(R.id.sdk_pay_product_title).text.toString())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_pay_subscription_purchase_subtitle), screen.requireView().findViewById<TextView>(R.id.sdk_pay_product_subtitle).text.toString())
        // The purchase not paid yet is awaited on the payment screen, its status polled until final.
        val result = client.paymentResultRepository.value
        // Each waitFor here only passes time until its condition holds or its rounds run out; the
        // assertions below do the checking.
        waitFor { result.result == AwaitingPurchase(purchaseId) }
        waitFor { PaySheet.router!!.currentFragment!!.childFragmentManager.findFragmentByTag("PaymentFragment") != null }
        // SwitchFunction 4 also tells the purchase completed and posts its id.
        val interactor = client.sbpBindingInteractor.value
        waitFor { interactor.purchaseIdStore.purchaseIds.last != null }
        assertEquals(listOf(SbpBindingEvent.COMPLETED, purchaseId), listOf(interactor.router.last, interactor.purchaseIdStore.purchaseIds.last))
        // The exact request string pins both the method type and the binding id b-7 sent in the
        // body.
        assertTrue(backend.requests.any { it == """POST $paymentPath {"paymentMethodType":"SBP_BINDING","bindingId":"b-7"}""" })
        // The invoice i-1 comes from the payment answer set by answer("p-1").
        assertEquals(PurchaseInvoice(purchaseId, InvoiceId("i-1")), client.purchaseInvoiceStore.value.source.invoices.last)
        // The sheet host shows the paid subscription, as the backend has it, on the result screen, whose result the purchase call gets.
        val paid = (resultShown() as PurchaseSuccess).details as SubscriptionPurchase
        // The status and product type come from the last queued purchase answer, the ACTIVE one,
        // not from the record seeded in activePurchase.
        assertEquals(SubscriptionPurchaseStatus.ACTIVE to ProductType.SUBSCRIPTION, paid.status to paid.productType)
        val resultScreen = PaySheet.router!!.currentFragment!!.childFragmentManager.findFragmentByTag("PurchaseResultFragment") as PurchaseResultFragment
        assertEquals("Payment completed", resultScreen.messageView!!.text.toString())
    }

    @Test
    fun sbpBindingPaymentWhosePurchaseCannotBeAwaitedFails() {
        activePurchase()
        sheetRequest()
        answer("p-1")
        // The first status poll sees PROCESSING and the next answer is a 500 error body, so the
        // wait for the purchase cannot reach a final status.
        backend.answers["/api/v1/purchases/p-1"] = ArrayDeque(listOf(200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1",
            "purchaseType":"ONE_STEP","purchaseStatus":"PROCESSING","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1",
            "currency":"RUB"}}""", 500 to """{"errorCode":"E","message":"down","errorId":"1"}"""))
        open({ it.openBindingPayment("b-7", purchaseId) }, "PurchaseWithSbpFragment")
        // The status check fails: the payment's failure, never the purchase as paid.
        assertEquals(purchaseId, (resultShown() as PurchaseFailure).purchaseId)
    }

    @Test
    fun sbpBindingPaymentOfAnotherPurchaseFails() {
        activePurchase()
        sheetRequest()
        // The payment answer names p-2 while the active purchase is p-1, which the binding payment
        // rejects with the error checked below.
        answer("p-2")
        open({ it.openBindingPayment("b-7", purchaseId) }, "PurchaseWithSbpFragment")
        val errors = client.errorReporter.value.errorEvents
        waitFor { errors.last != null }
        val error = (errors.last as PaymentErrorInfo).throwable
        assertTrue(error is RuStorePaymentException.RuStorePaymentCommonException)
        assertEquals("Invalid purchase id for purchase with sbp binding", error.message)
        // The rejected payment leaves the payment result at Initial: no wait for the purchase was
        // started.
        assertEquals(Initial, client.paymentResultRepository.value.result)
        // The failure the purchase call gets carries an exception equal to the one the error
        // reporter saw.
        assertEquals(error, (resultShown() as PurchaseFailure).cause)
    }

    @Test
    fun savedCardScreenPaysWithTheCardAndOpensTheThreeDsPage() {
        activePurchase()
        answer("p-1", "https://pay.example/3ds")
        val screen = open({ it.openBindingDetails("card-1") }, "PurchaseWithSavedCardFragment")
        assertTrue(screen.requireView().isShown)
        val view = screen.requireView()
        assertEquals("100 coins", view.findViewById<TextView>(R.id.sdk_pay_product_title).text.toString())
        val webView = view.findViewById<WebView>(R.id.sdk_pay_payment_web_view)
        // The 3-DS page loads only after the payment answer arrives, so its URL is awaited before
        // it is compared.
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("https://pay.example/3ds", shadowOf(webView).lastLoadedUrl)
        // Checked by substrings, so the order of the fields in the body does not matter.
        assertTrue(backend.requests.any { it.startsWith("POST $paymentPath ") && "\"paymentMethodType\":\"CARD_BINDING\"" in it && "\"bindingId\":\"card-1\"" in it })
        assertEquals(SavedCardPaymentStartedEvent(purchaseId, InvoiceId("i-1")), client.savedCardInteractor.value.paymentEventBus.channel.events.last)

        // The 3-DS page ends at the success redirect: the payment is completed.
        val success = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://api-m.rustore.ru/payment/redirect/success")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The web view client must take over this URL (true) rather than let the web view load it,
        // and doing so records PaymentCompleted for p-1.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, success))
        assertEquals(PaymentCompleted(purchaseId), client.paymentResultRepository.value.result)
    }

    @Test
    fun aSavedCardScreenWhoseViewIsMadeAgainKeepsItsOnePayment() {
        activePurchase()
        answer("p-1", "https://pay.example/3ds")
        val screen = open({ it.openBindingDetails("card-1") }, "PurchaseWithSavedCardFragment")
        val payments = { backend.requests.count { it.startsWith("POST $paymentPath ") } }
        // Waiting for the first payment call before detaching makes the later count of one
        // meaningful: a second call after reattaching would raise it to two.
        waitFor { payments() == 1 }
        // The view goes and comes back (as from the back stack); the screen and its view model stay.
        screen.parentFragmentManager.beginTransaction().detach(screen).commitNow()
        screen.parentFragmentManager.beginTransaction().attach(screen).commitNow()
        val webView = screen.requireView().findViewById<WebView>(R.id.sdk_pay_payment_web_view)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("https://pay.example/3ds", shadowOf(webView).lastLoadedUrl)
        assertEquals(1, payments())
    }

    @Test
    fun savedCardPaymentWithoutThreeDsPagePollsTheStatusUntilFinal() {
        activePurchase()
        answer("p-1")
        // status(s) builds a 200 answer for the purchase with status s; status("PAID") and
        // status("PROCESSING") differ only in that field.
        val status = { s: String -> 200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1","purchaseType":"ONE_STEP",
            "purchaseStatus":"$s","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1","currency":"RUB"}}""" }
        backend.answers["/api/v1/purchases/p-1"] = ArrayDeque(listOf(status("PROCESSING"), status("PAID")))
        open({ it.openBindingDetails("card-1") }, "PurchaseWithSavedCardFragment")
        val result = client.paymentResultRepository.value
        waitFor { result.result == AwaitingPurchase(purchaseId) }
        waitFor { result.result is PaymentCompleted }
        assertEquals(PaymentCompleted(purchaseId), result.result)
        // Exactly two status GETs by the time the result is PaymentCompleted: the PROCESSING one
        // and the PAID one.
        assertEquals(2, backend.requests.count { it == "GET /api/v1/purchases/p-1" })
        assertEquals(PurchaseInvoice(purchaseId, InvoiceId("i-1")), client.purchaseInvoiceStore.value.source.invoices.last)
    }

    @Test
    fun aSavedCardPaymentWhosePurchaseIsRejectedEndsAsAFailure() {
        activePurchase()
        sheetRequest()
        answer("p-1")
        // routes, not answers: every status poll gets REJECTED.
        backend.routes["/api/v1/purchases/p-1"] = """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1","purchaseType":"ONE_STEP",
            "purchaseStatus":"REJECTED","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1","currency":"RUB"}}"""
        open({ it.openBindingDetails("card-1") }, "PurchaseWithSavedCardFragment")
        // The status check ends on the rejected status; the result screen shows the failure, not the purchase as paid.
        assertEquals(purchaseId, (resultShown() as PurchaseFailure).purchaseId)
    }

    @Test
    fun savedCardWithoutABindingFailsWithoutACall() {
        activePurchase()
        // A blank binding id. The error is expected as soon as open returns, with no waitFor.
        open({ it.openBindingDetails(" ") }, "PurchaseWithSavedCardFragment")
        assertTrue((client.errorReporter.value.errorEvents.last as PaymentErrorInfo).throwable is RuStorePaymentException.InvalidCardBindingIdException)
        assertTrue(backend.requests.none { paymentPath in it })
    }

    @Test
    fun savedCardPaymentOfAnotherPurchaseFails() {
        activePurchase()
        answer("p-2")
        open({ it.openBindingDetails("card-1") }, "PurchaseWithSavedCardFragment")
        val errors = client.errorReporter.value.errorEvents
        waitFor { errors.last != null }
        assertEquals("Invalid purchase id for purchase with saved card", (errors.last as PaymentErrorInfo).throwable.message)
        // As with the SBP binding, a mismatched purchase id leaves the payment result at Initial.
        assertEquals(Initial, client.paymentResultRepository.value.result)
    }

    @Test
    fun eripPaymentOpensItsPageInTheBrowserAndAwaitsThePurchase() {
        activePurchase()
        sheetRequest()
        answer("p-1", "https://erip.example/pay")
        val status = { s: String -> 200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1","purchaseType":"ONE_STEP",
            "purchaseStatus":"$s","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1","currency":"RUB"}}""" }
        backend.answers["/api/v1/purchases/p-1"] = ArrayDeque(listOf(status("PROCESSING"), status("PAID")))
        PaySheet.router = PaymentRouter(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(PayActivity::class.java).setup()
        // The view model is built directly, not through the router, and no reference to it is
        // kept.
        PurchaseViewModel(purchaseId)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // nextStartedActivity returns and removes the next recorded intent, or null when there is
        // none, so the loop stops at the first started activity.
        waitFor { started = app.nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("https://erip.example/pay", started!!.dataString)
        // Tested with a bitwise and, so other flags may be set as well.
        assertTrue(started!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(backend.requests.any { it == """POST $paymentPath {"paymentMethodType":"ERIP"}""" })
        // The purchase is awaited: its status is polled until final, and the purchase call gets it as paid.
        waitFor { client.paymentResultRepository.value.result != Initial }
        // The first change from Initial must be AwaitingPurchase, not a final state.
        assertEquals(AwaitingPurchase(purchaseId), client.paymentResultRepository.value.result)
        // Meanwhile the user is in the browser: the host is made again, then stopped; the purchase call goes on.
        host.recreate()
        // Takes the recreated host through pause, stop and saveInstanceState; the status polling
        // must go on while it is stopped.
        host.pause().stop().saveInstanceState(Bundle())
        waitFor { client.paymentResultRepository.value.result is PaymentCompleted }
        waitFor { backend.requests.count { it == "GET /api/v1/purchases/p-1" } == 3 }
        // Back in the app, the host shows the paid purchase, which the purchase call gets.
        host.start().resume()
        // The result is expected only after start and resume bring the host back.
        assertEquals(purchaseId, (resultShown() as PurchaseSuccess).details.purchaseId)
    }

    @Test
    fun eripPaymentThatFailsShowsTheFailure() {
        activePurchase()
        sheetRequest()
        // The payment call itself fails with a 500. No payment answer is set, so answer() is not
        // called here.
        backend.answers[paymentPath] = ArrayDeque(listOf(500 to """{"errorCode":"E","message":"down","errorId":"1"}"""))
        PaySheet.router = PaymentRouter(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PayActivity::class.java).setup()
        PurchaseViewModel(purchaseId)
        assertEquals(purchaseId, (resultShown() as PurchaseFailure).purchaseId)
    }

    @Test
    fun eripPaymentWithoutTheActivePurchaseFailsWithoutACall() {
        // No activePurchase: the client has no active purchase, only the sheet request naming p-1.
        sheetRequest()
        PaySheet.router = PaymentRouter(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PayActivity::class.java).setup()
        PurchaseViewModel(purchaseId)
        assertEquals(purchaseId, (resultShown() as PurchaseFailure).purchaseId)
        // waitFor gives up without failing after its 500 rounds, so this only leaves time for a
        // late payment call, which the next line would then catch.
        waitFor { backend.requests.any { paymentPath in it } }
        assertTrue(backend.requests.none { paymentPath in it })
    }

    @Test
    fun sberPayPaymentOpensItsPageOutsideTheAppAndAwaitsThePurchase() {
        activePurchase()
        answer("p-1", "https://sberpay.example/pay")
        PaySheet.router = PaymentRouter(RuntimeEnvironment.getApplication())
        // Starts the Sber Pay payment through the client's purchase starter, with no screen
        // opened; the router is installed first.
        client.purchaseStarter.start(purchaseId, SberPayMethod).subscribe({ throw AssertionError(it) }, {})
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        waitFor { started = app.nextStartedActivity; started != null }
        assertEquals("https://sberpay.example/pay", started!!.dataString)
        assertTrue(backend.requests.any { it == """POST $paymentPath {"paymentMethodType":"SBER_PAY"}""" })
        // Read without waitFor: by the time the intent was seen, the result is expected to be
        // AwaitingPurchase already.
        assertEquals(AwaitingPurchase(purchaseId), client.paymentResultRepository.value.result)
    }
}

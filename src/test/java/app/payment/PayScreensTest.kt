/*
 * Drives the pay screens inside PayActivity's sheet host under Robolectric, against a local TLS
 * pay backend that answers queued responses per path and records each request. open() builds the
 * activity and adds the screen to the host's child fragment manager, either in the pay container
 * or by tag only, with a back-stack entry. It then idles the main looper so the transaction runs.
 * Because backend answers arrive on other threads, await() keeps idling until a view state shows
 * the answer has landed. tearDown stops the backend and clears the static PayClient instance,
 * sheet router and client base so no test sees another's objects.
 */
package app.payment

import android.widget.TextView
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.hknmtta.obdscan.R
import com.google.android.material.textfield.TextInputLayout
import config.ConsoleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import app.tasks.TaskSubscriber
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.ConsoleApplicationId
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/** The pay screens in their sheet host: security check, receipt e-mail and PSP consent (against a local pay backend). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-port-mdpi")
class PayScreensTest {
    /**
     * The Robolectric application, used to build the client and router and to look up the expected
     * strings.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until startBackend runs; the two accessors below force-unwrap it, so only tests that
     * call startBackend may use them.
     */
    private var backend: TestPayBackend? = null
    /**
     * Per request path, a queue of (status, body) answers; the consent test relies on one path's
     * answers being handed out in queue order.
     */
    private val routes get() = backend!!.answers
    /**
     * Each request recorded as a "METHOD uri body" string, in arrival order.
     */
    private val requests get() = backend!!.requests

    @After
    fun tearDown() {
        // Safe call, since tests that never start a backend leave it null.
        backend?.stop()
        // These statics would otherwise carry a client, router or client base from one test into
        // the next.
        PayClient.instance = null
        PaySheet.router = null
        PayClientBase.current = null
    }

    /** A local pay backend over TLS; requests kept as "METHOD uri body". */
    private fun startBackend() {
        backend = TestPayBackend()
        // Installed as the static instance, which the screens under test read their services from;
        // the console config is an empty map.
        PayClient.instance = PayClient(app, ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf<String, String>()))
    }

    /** Opens the pay activity and places [screen] in its sheet host as the router does (container or tag, back stack). */
    private fun open(screen: Fragment, inContainer: Boolean = true): Fragment {
        // setup() runs the activity through create, start and resume; the idle lets its host
        // fragment attach before its child manager is used.
        val activity = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        idle()
        val manager = activity.host!!.childFragmentManager
        manager.beginTransaction().apply {
            // Without a container the screen is added by tag only, so its view is created but not
            // placed in the pay container; the security check test uses this form.
            if (inContainer) add(R.id.sdk_pay_pay_container, screen, screen.javaClass.simpleName) else add(screen, screen.javaClass.simpleName)
            // The back-stack name is the class's simple name, the same string used as the tag.
            addToBackStack(screen.javaClass.simpleName)
        }.commit()
        // commit() only queues the transaction; this idle runs it, so the returned screen already
        // has its view.
        idle()
        return screen
    }

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (the backend answers on other threads). */
    private fun await(done: () -> Boolean) {
        // At most 500 rounds with a 10 ms sleep each, roughly five seconds plus idle time, before
        // the test fails.
        for (i in 0 until 500) {
            idle()
            if (done()) return
            // Sleeping gives the backend thread time to post its result, which the next idle then
            // runs.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun securityCheckLoadsItsPageWithTheBridge() {
        // The URL is passed as a Url value under "securityCheckUrl", and the screen is added
        // without a container.
        val screen = open(SecurityCheckFragment().apply { arguments = bundleOf("securityCheckUrl" to Url("https://127.0.0.1/check")) }, false) as SecurityCheckFragment
        val webView = screen.requireView().findViewById<WebView>(R.id.sdk_pay_security_check_web_view)
        // The WebView shadow records the last loaded URL, showing the screen loaded exactly the
        // address from its arguments.
        assertEquals("https://127.0.0.1/check", shadowOf(webView).lastLoadedUrl)
        (shadowOf(webView).getJavascriptInterface("Android") as SecurityCheckBridge).handleWebError("no page")
        // The object registered as the "Android" JavaScript interface reported a web error, and
        // the view model's outcome became Failed with the same message.
        assertEquals(SecurityCheckOutcome.Failed("no page"), screen.viewModel.outcome.value)
    }

    @Test
    fun receiptChecksTheAddressThenPostsIt() {
        startBackend()
        // A single success answer with an empty body object, queued for the receipt endpoint.
        routes["/v1/monetization/api/receipt/send"] = ArrayDeque(listOf(200 to """{"body":{}}"""))
        val screen = open(ReceiptSendingFragment().apply { arguments = bundleOf("purchaseId" to PurchaseId("pu1")) }) as ReceiptSendingFragment
        val field = screen.requireView().findViewById<TextInputLayout>(R.id.sdk_pay_email_field)
        val send = screen.requireView().findViewById<View>(R.id.sdk_pay_send_receipt_button)
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window, so this also checks the screen sits in the container.
        assertTrue(field.isShown && send.isShown)

        // With the field empty, the click shows the empty-field helper text instead of sending.
        send.performClick()
        idle()
        assertEquals(app.getString(R.string.sdk_pay_empty_field_text), field.helperText)
        screen.emailInput!!.setText("user@")
        // Editing the text clears the helper text at once, without another click.
        assertTrue(field.helperText.isNullOrEmpty())
        send.performClick()
        idle()
        // "user@" is rejected with the wrong-email text; the empty request list then shows neither
        // rejected click reached the backend.
        assertEquals(app.getString(R.string.sdk_pay_wrong_email_text), field.helperText)
        assertTrue(requests.isEmpty())

        screen.emailInput!!.setText("user@example.org")
        send.performClick()
        // The wait ends when errorButtonsContent turns visible after the backend's answer is
        // handled.
        await { screen.errorButtonsContent!!.visibility == View.VISIBLE }
        // The posted body carries the purchase id from the arguments and the address typed last.
        assertEquals("""POST /v1/monetization/api/receipt/send {"purchaseId":"pu1","email":"user@example.org"}""", requests.last())
    }

    @Test
    fun consentAnswersReachTheBackend() {
        startBackend()
        val agreement = "/v1/monetization/api/agreement/PSP_BINDING"
        // Three answers for one path, taken in order: a 500 error, then success with value false,
        // then success with value true.
        routes[agreement] = ArrayDeque(listOf(500 to """{"errorCode":"E","message":"down","errorId":"1"}""", 200 to """{"body":{"value":false}}""",
            200 to """{"body":{"value":true}}"""))
        // A new screen is built for each case, each starting NOT_REQUESTED for purchase pu1.
        fun screen() = PspConsentFragment().apply { arguments = bundleOf("consentStatus" to PspConsentStatus.NOT_REQUESTED, "purchaseId" to PurchaseId("pu1")) }

        // Deny fails at the backend: the error shows; retry sends the denial again, which closes the screen.
        val denied = open(screen()) as PspConsentFragment
        assertTrue(denied.contentView!!.isShown)
        denied.denyButton!!.performClick()
        await { denied.errorContentView!!.visibility == View.VISIBLE }
        denied.retryButton!!.performClick()
        await { denied.isRemoving || !denied.isAdded }
        // drop(1) leaves out the first recorded request; the two that follow are the failed denial
        // and its retry, with identical bodies.
        assertEquals(listOf("PUT $agreement {\"value\":false}", "PUT $agreement {\"value\":false}"), requests.drop(1))

        // Grant is sent and taken: the screen closes and the purchase store keeps the consent.
        val granted = open(screen()) as PspConsentFragment
        granted.grantButton!!.performClick()
        // The grant takes the third queued answer (value true), after which the screen is no
        // longer added.
        await { !granted.isAdded }
        assertEquals("PUT $agreement {\"value\":true}", requests.last())
        // The client's purchase store, cast to PurchaseStore, now holds the GRANTED consent.
        assertEquals(PspConsentStatus.GRANTED, (PayClient.instance!!.purchaseStore.value as PurchaseStore).consentStatus)
        // A null view shows the closed screen's view was destroyed.
        assertNull(granted.view)
    }

    /** Payments started are kept in [started]. */
    private val started = ArrayList<PaymentMethodKind>()
    /**
     * One SbpMethod instance is reused, so entries in started compare equal to the method the
     * source offered.
     */
    private val sbp = SbpMethod()

    private fun startingPayments(client: PayClient) {
        // Payments are recorded instead of run; each start returns a task that completes with
        // Unit.
        client.purchaseStarter = PurchaseStarter { _, method -> started += method; TaskSubscriber { -> Unit } }
    }

    @Test
    fun paymentMethodsShowTheExtrasMethodsAndPay() {
        startBackend()
        // The extras answer offers four methods (plain card, ERIP, a saved card binding "b1" and a
        // bound SBP account), selects ERIP, and discounts 9900 to 8900.
        routes["/v1/monetization/api/purchase/pu1/extras?theme=LIGHT&countryCode="] = ArrayDeque(listOf(200 to """{"body":{"paymentMethods":
            {"availablePaymentMethods":[{"paymentMethod":"CARD"},{"paymentMethod":"ERIP"},{"paymentMethod":"CARD","bindingInfo":{"bindingId":"b1",
            "bankIcon":"https://img/bank","maskedNumber":"*1234","paymentSystemIcon":"https://img/ps"}},{"paymentMethod":"SBP","bindingInfo":
            {"bindingId":"s1","bankIcon":"https://img/bank","paymentSystemIcon":"https://img/ps","bankName":"Sample Bank"}}],"selectedPaymentMethod":{"paymentMethod":"ERIP"}},
            "discount":{"originalPrice":9900,"totalPrice":8900,"totalDiscount":1000,"coupons":[]}}}"""))
        // The purchase itself costs 9900, labelled "99 ₽"; the pay button waited on below shows 89
        // ₽, the discounted total 8900 from the extras.
        routes["/api/v1/purchases/pu1"] = ArrayDeque(listOf(200 to """{"body":{"purchaseId":"pu1","productId":"p1","invoiceId":"i1",
            "purchaseType":"ONE_STEP","purchaseStatus":"INVOICE_CREATED","productType":"CONSUMABLE","description":"d","amount":9900,
            "amountLabel":"99 ₽","currency":"RUB","quantity":1}}"""))
        startingPayments(PayClient.instance!!)
        val screen = open(PaymentMethodsFragment().apply { arguments = bundleOf("purchaseId" to PurchaseId("pu1")) }) as PaymentMethodsFragment
        // The pay buttons show the discounted total of the purchase; ERIP is offered, so its button shows.
        await { screen.purchaseButton!!.text.toString() == "Pay 89 ₽" }
        assertTrue(screen.sbpButtonLayout!!.isShown && screen.methodsList!!.isShown && screen.eripButtonLayout!!.isShown)
        // Each of the four offered methods becomes one row.
        assertEquals(4, screen.methodsList!!.adapter!!.itemCount)

        // Tapping the ERIP button starts a payment at once with EripPaymentMethod, the first entry
        // expected in started.
        screen.eripButtonLayout!!.performClick()
        idle()
        // The saved card is its own row; chosen, the pay button pays with that card.
        val list = screen.methodsList!!
        // Rows 2 and 3 are created and bound by hand through the adapter, using each row's own
        // view type to pick its layout.
        val saved = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(2))
        list.adapter!!.bindViewHolder(saved, 2)
        assertEquals("*1234", saved.itemView.findViewById<TextView>(R.id.sdk_pay_payment_method_name).text.toString())
        // The bound SBP account's row shows its bank.
        val bound = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(3))
        list.adapter!!.bindViewHolder(bound, 3)
        assertEquals("Sample Bank", bound.itemView.findViewById<TextView>(R.id.sdk_pay_card_number).text.toString())
        // Choosing the saved-card row makes the pay button start SavedCardMethod("b1", "*1234"),
        // built from that binding.
        saved.itemView.performClick()
        screen.purchaseButton!!.performClick()
        idle()
        // The order of started follows the clicks: the ERIP button first, then the pay button with
        // the chosen saved card.
        assertEquals(listOf(EripPaymentMethod, SavedCardMethod("b1", "*1234")), started)
    }

    @Test
    fun subscriptionUpdatePaysWithEachButtonsMethodAndOpensTheMethods() {
        // No backend here; the methods come from a source that answers at once with fixed content.
        val client = PayClient(app, ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf<String, String>()))
        PayClient.instance = client
        startingPayments(client)
        // The same sbp instance appears in the offered list and as the last argument, so the SBP
        // start below can be compared against it.
        client.paymentMethods = PaymentMethodsSource { TaskSubscriber { -> PaymentMethodsContent(Title("Pro"), Price(9900),
            EripPriceLabel(AmountLabel("99 ₽")), listOf(CardMethod, sbp), sbp) } }
        // The sheet's purchase is the one whose payment failed.
        client.productPurchaseStore.value.sessionController.productPurchase.value = PurchaseRecord(null, PurchaseId("pu1"), ProductId("s1"),
            InvoiceId("i-1"), ProductInfo(Title("Pro"), Url("https://img/s1"), Quantity(1)), PurchaseType.ONE_STEP, false, ProductType.SUBSCRIPTION)
        // A real router, set as the sheet router so the subscription sheet and the methods screen
        // open through it.
        val router = PaymentRouter(app)
        PaySheet.router = router
        // The router opens the subscription sheet, which places the subscription screen.
        val host = Robolectric.buildActivity(PayActivity::class.java).setup().get().host!!
        // The router queues the fragment transactions that place the sheet; the idle runs them.
        router.openProductSubscription(PurchaseId("pu1"))
        idle()
        val sheet = host.childFragmentManager.findFragmentByTag("ProductSubscription") as ProductSubscription
        // single() fails unless the sheet holds exactly one child fragment, the update screen.
        val screen = sheet.childFragmentManager.fragments.single() as SubscriptionUpdateFragment
        assertEquals("Pro", screen.productTitle!!.text.toString())
        // The new-card hint starts hidden and shows only after a row is chosen below.
        assertEquals(listOf(true, true, false), listOf(screen.contentLayout!!.isShown, screen.paymentMethodsList!!.isShown, screen.newCardHint!!.isShown))
        // SBP is offered, SberPay is not: only the SBP button shows beside the basic one.
        assertEquals(true to false, screen.sbpPurchaseButtonLayout!!.isShown to screen.sberPayPurchaseButtonLayout!!.isShown)
        // Price 9900 shows as "Pay 99 ₽", and the ERIP button shows with the ERIP label present in
        // the content.
        assertEquals("Pay 99 ₽" to true, screen.purchaseButton!!.text.toString() to screen.eripPurchaseButtonLayout!!.isShown)

        val list = screen.paymentMethodsList!!
        // A RecyclerView creates row views only during layout, so the list is measured at 400 wide
        // by up to 800 and laid out before row 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, 800)
        // Row 0 is the card method; choosing it shows the new-card hint.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(screen.newCardHint!!.isShown)
        screen.purchaseButton!!.performClick()
        screen.sbpPurchaseButtonLayout!!.performClick()
        screen.eripPurchaseButtonLayout!!.performClick()
        idle()
        // Each button starts with its own method: the card chosen in the list, then SBP, then
        // ERIP.
        assertEquals(listOf(CardMethod, sbp, EripPaymentMethod), started)

        // The method block opens the payment methods screen for the failed purchase.
        screen.paymentMethodBlock!!.performClick()
        idle()
        // The methods screen is found under tag "PaymentMethodsFragment" in the router's current
        // fragment, carrying pu1 as its purchase id.
        val methods = router.currentFragment!!.childFragmentManager.findFragmentByTag("PaymentMethodsFragment")!!
        assertEquals(PurchaseId("pu1"), methods.requireArguments().getSerializable("purchaseId"))
    }
}

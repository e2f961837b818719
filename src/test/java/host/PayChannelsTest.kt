/*
 * Exercises the pay plugin end to end. Each test sends a Pigeon message on a flutter_rustore_pay
 * channel into an engine built with the generated registrant, and the plugin answers through the
 * pay client, the store's provider services or a local pay backend. The backend records every
 * request and answers first from the routes table, which queues answers per path. A test can
 * therefore script the answers, including a failure followed by a success, and afterwards compare
 * the exact request lines. Global state is set per test and reset in detach so that tests do not
 * affect each other: the system properties that point the client at the backend, the pay client
 * singletons, the sheet router and the fake key store.
 */
package host

import android.content.Intent
import android.os.Looper
import app.flutter.billing.FlutterMainPeriod
import app.flutter.billing.FlutterProduct
import app.flutter.billing.FlutterProductType
import app.flutter.billing.FlutterSubscriptionInfo
import app.flutter.billing.FlutterSubscriptionPeriodWrapper
import app.flutter.billing.FlutterTrialPeriod
import app.flutter.billing.FlutterAcknowledgementState
import app.flutter.billing.FlutterBillingSubscription
import app.flutter.billing.FlutterProductPurchase
import app.flutter.billing.FlutterPurchaseAvailability
import app.flutter.billing.FlutterPurchaseResultWrapper
import app.flutter.billing.FlutterPurchaseStatus
import app.flutter.billing.FlutterPurchaseType
import app.flutter.billing.FlutterSdkTheme
import app.flutter.billing.FlutterSubscriptionStatus
import app.flutter.billing.ProductTypeDto
import app.flutter.billing.ProductsChannel
import app.flutter.billing.PurchaseApi
import app.flutter.billing.PurchaseEventListenerApi
import app.flutter.billing.PurchaseStatusDto
import app.flutter.billing.PurchaseTypeDto
import app.flutter.billing.UserAuthApi
import android.view.View
import app.hknmtta.obdscan.R
import app.payment.HostFragment
import app.payment.PayActivity
import app.payment.StartPaymentFragment
import app.payment.PayClient
import app.payment.PaySheet
import app.payment.PurchaseCancelled
import app.payment.PurchaseResultFragment
import app.payment.PurchaseCreationFragment
import app.payment.PurchaseSheet
import ru.rustore.sdk.pay.model.PurchaseId
import org.robolectric.Robolectric
import config.ConsoleConfig
import ru.rustore.sdk.pay.model.ConsoleApplicationId
import app.payment.PayClientBase
import app.payment.FakeAndroidKeyStore
import app.payment.LocalPayBackend
import java.security.Security
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.vk.store.provider.PaymentInfoProviderService
import ru.vk.store.provider.analytics.AnalyticsProviderService
import ru.vk.store.sdk.install.referrer.StoreApp

/** The pay plugin's product and user calls through the registrant, the pay client and a local pay backend. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PayChannelsTest {
    private val pay = "dev.flutter.pigeon.flutter_rustore_pay."
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var engine: FlutterEngine
    private var server: LocalPayBackend? = null

    @Before
    fun attach() {
        // A fresh engine per test, with every generated plugin registered, keeps channel handlers
        // from carrying over between tests.
        engine = FlutterEngine(app)
        GeneratedPluginRegistrant.registerWith(engine)
        // The fake provider holds the keys the pay client creates; detach removes it under the
        // name AndroidKeyStore and clears its keys.
        Security.addProvider(FakeAndroidKeyStore())
    }

    @After
    fun detach() {
        server?.stop()
        System.clearProperty("app.payment.baseUrl")
        System.clearProperty("app.payment.trustedCertificate")
        // Nulling the singletons forces the next test to build its own client and router.
        PayClient.instance = null
        PayClientBase.current = null
        PaySheet.router = null
        Security.removeProvider("AndroidKeyStore")
        FakeAndroidKeyStore.keys.clear()
    }

    private val purchaseCodec = PurchaseApi.getCodec()

    /**
     * Returns whether any reply came within about five seconds, paired with the decoded reply; a
     * null reply buffer stays null, which is how an answer with no message shows up.
     */
    private fun call(channel: String, codec: Any?, args: List<Any?>): Pair<Boolean, Any?> {
        val messageCodec = codec as MessageCodec<Any?>
        val done = CountDownLatch(1)
        var reply: Any? = null
        engine.dartExecutor.handleMessageFromDart(pay + channel, messageCodec.encodeMessage(args)) {
            reply = it?.let { buffer -> messageCodec.decodeMessage(buffer) }
            done.countDown()
        }
        // The store service's connection is delivered on the main looper.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(10, TimeUnit.MILLISECONDS)) break
        }
        return (done.count == 0L) to reply
    }

    /** Answers of the local pay backend by path (and query): status and body. */
    private val routes = HashMap<String, ArrayDeque<Pair<Int, String>>>()
    private val requests = ArrayList<String>()

    private fun route(path: String, vararg answers: Pair<Int, String>) {
        // A new route for a path replaces its queued answers instead of adding to them, which lets
        // a test override a route that openPaySheet has already set.
        routes[path] = ArrayDeque(answers.toList())
    }

    /**
     * The pay backend stand-in, which the run trusts and points the pay calls at; the routes' answers
     * come before its own, and each request is kept as "METHOD uri token body".
     */
    private fun startBackend() {
        server = LocalPayBackend().apply {
            overlay = { method, uri, token, body ->
                synchronized(requests) {
                    // A null token and an empty body drop out of the line, so a body-less call
                    // reads "POST uri jwe-1" and a public call without a token reads "POST uri
                    // body".
                    requests += listOfNotNull(method, uri, token, body.ifEmpty { null }).joinToString(" ")
                    // Each queued answer except the last is used once, and the last repeats for
                    // every later call, so 401 then 200 gives 401 once and 200 afterwards; a path
                    // with no route yields null and leaves the answer to the backend.
                    routes[uri]?.let { if (it.size > 1) it.removeFirst() else it.first() }
                }
            }
        }
        // These must be set before the first pay call, since they are how the calls reach this
        // backend and trust its certificate.
        System.setProperty("app.payment.baseUrl", server!!.baseUrl)
        System.setProperty("app.payment.trustedCertificate", server!!.certificate.path)
    }

    @Test
    fun getProductsAnswersTheBackendsActiveProducts() {
        startBackend()
        route("/public/v1/apps/obdscan/products/searches/active-products", 200 to """{"body":[
            {"productId":"p1","type":"CONSUMABLE","amountLabel":"99 ₽","price":9900,"currency":"RUB","imageUrl":"https://img/p1","title":"Scan","description":null},
            {"productId":"s1","type":"SUBSCRIPTION","amountLabel":"199 ₽","currency":"RUB","imageUrl":"https://img/s1","title":"Pro",
             "subscriptionInfo":{"periods":[{"period":"PROMO","duration":"P7D","currency":"RUB","price":0},{"period":"STANDARD","duration":"P1M","currency":"RUB","price":19900}]}}]}""")

        // Pigeon passes arguments as a list, so the single list of ids is wrapped once more.
        val answer = call("RuStoreProductApi.getProducts", ProductsChannel.codec.value, listOf(listOf("p1", "s1")))

        // The public product search is sent without a token and carries the ids as productIds.
        assertEquals(listOf("""POST /public/v1/apps/obdscan/products/searches/active-products {"productIds":["p1","s1"]}"""), requests)
        // The mapping turns CONSUMABLE and SUBSCRIPTION into the Flutter product types, leaves
        // s1's missing price as null, and puts the PROMO period with price 0 into trialPeriod and
        // STANDARD into mainPeriod.
        assertEquals(true to listOf(listOf(
            FlutterProduct("p1", FlutterProductType.CONSUMABLE_PRODUCT, "99 ₽", 9900L, "RUB", "https://img/p1", "Scan", null, null),
            FlutterProduct("s1", FlutterProductType.SUBSCRIPTION_PRODUCT, "199 ₽", null, "RUB", "https://img/s1", "Pro", null,
                FlutterSubscriptionInfo(FlutterSubscriptionPeriodWrapper(trialPeriod = FlutterTrialPeriod("P7D", "RUB", 0),
                    mainPeriod = FlutterMainPeriod("P1M", "RUB", 19900)))),
        )), answer)
    }

    @Test
    fun authorizationStatusWithoutTheStoreAppAnswersItsError() {
        val (answered, reply) = call("RuStoreUserApi.getUserAuthorizationStatus", UserAuthApi.codec.value, emptyList())

        assertEquals(true, answered)
        assertEquals("RuStoreNotInstalledException", (reply as List<*>)[0])
    }

    @Test
    fun theStoresSessionMakesTheUserAuthorized() {
        StoreApp.install()

        assertEquals(true to listOf(true), call("RuStoreUserApi.getUserAuthorizationStatus", UserAuthApi.codec.value, emptyList()))
    }

    @Test
    fun aUserTheStoreDoesNotKnowIsUnauthorizedAndCannotBuy() {
        StoreApp.install()
        PaymentInfoProviderService.userName = null

        assertEquals(true to listOf(false), call("RuStoreUserApi.getUserAuthorizationStatus", UserAuthApi.codec.value, emptyList()))
        // ${'$'} yields a literal dollar sign, the separator in the nested exception's class name.
        assertEquals(true to listOf(FlutterPurchaseAvailability(false,
            "ru.rustore.sdk.pay.model.RuStorePaymentException${'$'}EmptyPaymentTokenException: Payment token is empty")),
            call("RuStorePurchaseApi.getPurchaseAvailability", purchaseCodec, emptyList()))
    }

    @Test
    fun withoutAPayClientTheCallAnswersEmpty() {
        // With no current client, the handler replies without a message, which call returns as
        // null.
        PayClientBase.current = null
        assertEquals(true to null, call("RuStoreProductApi.getProducts", ProductsChannel.codec.value, listOf(listOf("p1"))))
    }

    private val purchaseJson = """{"purchaseId":"pu1","productId":"p1","invoiceId":"in1","purchaseType":"ONE_STEP","purchaseStatus":"PAID",
        "productType":"CONSUMABLE","description":"Scan","purchaseTime":"2026-01-02T03:04:05.000Z","amount":9900,"amountLabel":"99 ₽",
        "currency":"RUB","sandbox":false,"quantity":1,"acknowledgementState":"PENDING"}"""
    /**
     * The Flutter form of purchaseJson: the time string loses its zero milliseconds, and fields
     * absent from the JSON become null.
     */
    private val purchase = FlutterProductPurchase("pu1", "in1", null, FlutterPurchaseType.ONE_STEP, FlutterPurchaseStatus.PAID, "Scan",
        "2026-01-02T03:04:05Z", 9900L, "99 ₽", "RUB", null, false, "p1", 1L, FlutterProductType.CONSUMABLE_PRODUCT,
        FlutterAcknowledgementState.PENDING)

    @Test
    fun getPurchaseReadsThePurchaseInTheAnonymousSession() {
        startBackend()
        route("/api/v1/purchases/pu1", 200 to """{"body":$purchaseJson}""")

        // The purchase is read with jwe-1, the anonymous session's token, as the test's name says.
        assertEquals(true to listOf(FlutterPurchaseResultWrapper(purchase, null)), call("RuStorePurchaseApi.getPurchase", purchaseCodec, listOf("pu1")))
        assertEquals("GET /api/v1/purchases/pu1 jwe-1", requests.last())
    }

    @Test
    fun anExpiredTokenIsRenewedOnceAndTheCallRepeated() {
        startBackend()
        // The first GET gets 401 and every later one gets 200, so the client must renew its
        // session and repeat the call exactly once.
        route("/api/v1/purchases?productType=CONSUMABLE&purchaseStatus=PAID",
            401 to """{"errorCode":"UNAUTHORIZED","message":"expired","errorId":"e1"}""", 200 to """{"body":[$purchaseJson]}""")

        // The null third argument adds no parameter to the query, so the request matches the
        // route's path and query.
        val answer = call("RuStorePurchaseApi.getPurchases", purchaseCodec, listOf(ProductTypeDto.CONSUMABLE_PRODUCT, PurchaseStatusDto.PAID, null))

        assertEquals(true to listOf(listOf(FlutterPurchaseResultWrapper(purchase, null))), answer)
        // Four requests in all: one before the failing GET, the GET itself, the renewal at index 2
        // and the repeated GET; a second renewal would make five.
        assertEquals(4, requests.size)
        assertEquals("POST /v2/monetization/api/token/anonymous", requests[2].substringBefore(" {"))
        // The renewed session is asked for the anonymous user that the first answer named.
        assertEquals(false to true, requests[0].contains("localUserId") to requests[2].contains("\"localUserId\":\"user-1\""))
    }

    @Test
    fun theAnonymousSessionMakesPurchasesAvailable() {
        startBackend()
        assertEquals(true to listOf(FlutterPurchaseAvailability(true, null)), call("RuStorePurchaseApi.getPurchaseAvailability", purchaseCodec, emptyList()))
    }

    @Test
    fun anInvalidDeeplinkSchemeStopsThePurchase() {
        startBackend()
        // The scheme 1obd starts with a digit, which a URI scheme may not do; the client is set in
        // both singletons so the channel call uses it.
        val client = PayClient(app, ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf("scheme" to "1obd")))
        PayClient.instance = client
        PayClientBase.current = client

        val answer = call("RuStorePurchaseApi.purchaseTwoStep", purchaseCodec, listOf("p1", null, 1, null, null, null, FlutterSdkTheme.LIGHT))

        assertEquals(true, (answer.second as List<*>)[1].toString().contains("Invalid deeplink scheme"))
    }

    /** Starts a two-step purchase, shows the pay sheet it opens and returns its host and the call's answer to come. */
    private fun openPaySheet(routes: () -> Unit = {}): Pair<HostFragment?, () -> List<*>?> {
        startBackend()
        // This is the default creation answer; the caller's routes run after it and may replace
        // it, as the failing-creation test does.
        route("/api/v1/purchases", 200 to """{"body":{"purchaseId":"pu1"}}""")
        routes()
        val done = CountDownLatch(1)
        var reply: List<*>? = null
        // The quantity comes as a 32-bit Dart int.
        val codec = purchaseCodec as MessageCodec<Any?>
        engine.dartExecutor.handleMessageFromDart(pay + "RuStorePurchaseApi.purchaseTwoStep",
            codec.encodeMessage(listOf("p1", null, 1, null, null, null, FlutterSdkTheme.LIGHT))) {
            reply = codec.decodeMessage(it) as List<*>
            done.countDown()
        }
        var started: Intent? = null
        // The loop stops at the first started activity, or when the call answers without one, in
        // which case the started!! below fails the test.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity
            if (started != null || done.await(10, TimeUnit.MILLISECONDS)) break
        }
        assertEquals(PayActivity::class.java.name, started!!.component!!.className)
        // The LIGHT theme sent with the call has to reach the sheet host before the sheet is
        // built.
        assertEquals(ru.rustore.sdk.pay.model.SdkTheme.LIGHT, PaymentSheetHost.currentTheme.get())
        // Builds the started PayActivity from the same intent, so that the sheet's fragments run
        // under Robolectric.
        val host = Robolectric.buildActivity(PayActivity::class.java, started).setup().get().host
        shadowOf(Looper.getMainLooper()).idle()
        // The answer is read lazily, after the test has acted on the sheet, and waits up to five
        // seconds.
        return host to { done.await(5, TimeUnit.SECONDS); reply }
    }

    @Test
    fun thePurchaseOpensThePaySheetWhichAnswersTheResultItShowedWhenClosed() {
        val cancelledEvents = mutableListOf<Any?>()
        // Collects the cancellation events Android sends to Dart, answering each one so that the
        // sender does not wait.
        engine.dartExecutor.setDartReceiver { channel, message, reply ->
            if (channel.endsWith("FlutterPurchaseEventListener.onPurchaseCancelled")) {
                cancelledEvents.add(PurchaseEventListenerApi.codec.value.decodeMessage(message))
            }
            reply.reply(null)
        }
        val (host, answer) = openPaySheet()
        PaySheet.router!!.openPurchaseResult(PurchaseCancelled(PurchaseId("pu1"), null, null), true)
        shadowOf(Looper.getMainLooper()).idle()
        // The user closes the result sheet, which closes the pay sheet.
        (host!!.childFragmentManager.findFragmentByTag("PurchaseResultFragment") as PurchaseResultFragment).dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ProductPurchaseCancelled", answer()!![0])
        // The event carries the purchase id, plus an empty string where the PurchaseCancelled held
        // null.
        assertEquals(listOf(listOf("pu1", "")), cancelledEvents)
    }

    @Test
    fun thePurchaseScreenCreatesThePurchaseWhichClosingThePaymentScreenCancels() {
        val (host, answer) = openPaySheet {
            // These routes feed the purchase screen: the created purchase's details, an empty
            // product list, and the payment methods for the LIGHT theme with an empty country
            // code.
            route("/api/v1/purchases/pu1", 200 to """{"body":{"purchaseId":"pu1","productId":"p1","invoiceId":"in1","purchaseType":"TWO_STEP",
                "purchaseStatus":"INVOICE_CREATED","productType":"CONSUMABLE","description":"d","amount":9900,"amountLabel":"99","currency":"RUB"}}""")
            route("/public/v1/apps/obdscan/products/searches/active-products", 200 to """{"body":[]}""")
            route("/v1/monetization/api/purchase/pu1/extras?theme=LIGHT&countryCode=", 200 to """{"body":{"paymentMethods":{"availablePaymentMethods":[{"paymentMethod":"CARD"}]}}}""")
        }
        // Waits up to about five seconds for the sheet's request to pick up the purchase id from
        // the creation answer.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (PaySheet.request?.purchaseId != null) break
            Thread.sleep(10)
        }
        // The creation request carries the session token, the quantity and the two-step type of
        // the call.
        assertEquals("""POST /api/v1/purchases jwe-1 {"productId":"p1","quantity":1,"purchaseType":"TWO_STEP"}""",
            requests.first { it.startsWith("POST /api/v1/purchases ") })
        val sheet = host!!.childFragmentManager.findFragmentByTag(PurchaseSheet::class.java.simpleName) as PurchaseSheet
        assertEquals(PurchaseId("pu1"), (sheet.childFragmentManager.fragments.single() as PurchaseCreationFragment).viewModel.purchaseId)

        PaySheet.router!!.startPayment(PurchaseId("pu1"))
        shadowOf(Looper.getMainLooper()).idle()
        val start = host.childFragmentManager.findFragmentByTag("PaymentFragment") as StartPaymentFragment
        // Closing the payment screen ends the whole purchase as cancelled.
        start.requireView().findViewById<View>(R.id.sdk_pay_close_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ProductPurchaseCancelled", answer()!![0])
    }

    @Test
    fun aPurchaseTheBackendDoesNotCreateClosesTheSheetWithItsError() {
        // Replaces the default creation route with a 400 answer.
        val (_, answer) = openPaySheet { route("/api/v1/purchases", 400 to """{"errorCode":"PRODUCT_NOT_FOUND","message":"no p1","errorId":"e1"}""") }
        var reply: List<*>? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The answer is awaited only once the sheet has dropped its request, because invoking
            // it earlier would block for up to five seconds on each round.
            reply = answer.takeIf { PaySheet.request == null }?.invoke()
            if (reply != null) break
            Thread.sleep(10)
        }
        assertEquals("RuStorePaymentNetworkException", reply!![0])
        // The error text ends with the backend's message, after a colon and a space.
        assertEquals("no p1", reply[1].toString().substringAfter(": "))
    }

    @Test
    fun withoutAPaymentTokenThePurchaseIsRefusedAndNoSheetOpens() {
        StoreApp.install()
        PaymentInfoProviderService.userName = null

        val (_, reply) = call("RuStorePurchaseApi.purchase", purchaseCodec, listOf("p1", null, 1, null, null, null, PurchaseTypeDto.ONE_STEP, FlutterSdkTheme.DARK))

        assertEquals("EmptyPaymentTokenException", (reply as List<*>)[0])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun twoStepPurchaseIsConfirmedAcknowledgedAndCancelled() {
        startBackend()
        route("/api/v1/purchases/pu1/confirmation", 200 to """{"body":{}}""")
        route("/api/v1/purchases/pu1/acknowledgement", 200 to """{"body":{"acknowledgementState":"ACKNOWLEDGED"}}""")
        route("/api/v1/purchases/pu1/cancellation", 200 to """{"body":{}}""")

        assertEquals(true to listOf(null), call("RuStorePurchaseApi.confirmTwoStepPurchase", purchaseCodec, listOf("pu1", "load")))
        assertEquals(true to listOf(FlutterAcknowledgementState.ACKNOWLEDGED),
            call("RuStorePurchaseApi.updateAcknowledgementState", purchaseCodec, listOf("pu1", FlutterAcknowledgementState.ACKNOWLEDGED, null)))
        assertEquals(true to listOf(null), call("RuStorePurchaseApi.cancelTwoStepPurchase", purchaseCodec, listOf("pu1")))
        // drop(1) skips the first recorded request, which is made before the pay calls; the
        // cancellation has no body, so its line ends at the token.
        assertEquals(listOf("""POST /api/v1/purchases/pu1/confirmation jwe-1 {"developerPayload":"load"}""",
            """POST /api/v1/purchases/pu1/acknowledgement jwe-1 {"acknowledgementState":"ACKNOWLEDGED"}""",
            "POST /api/v1/purchases/pu1/cancellation jwe-1"), requests.drop(1))
    }

    @Test
    fun theCancellationIsReportedToTheStoresAnalytics() {
        startBackend()
        route("/api/v1/purchases/pu1/cancellation", 200 to """{"body":{}}""")
        // The store's pay session sends the app's pay calls to the backend of this run.
        StoreApp.install()
        val events = AnalyticsProviderService.events

        assertEquals(true to listOf(null), call("RuStorePurchaseApi.cancelTwoStepPurchase", purchaseCodec, listOf("pu1")))
        // Analytics may arrive after the call's answer, so the loop polls for up to about two
        // seconds.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.isNotEmpty()) break
            Thread.sleep(10)
        }
        assertEquals(listOf("paySheet.purchaseProduct.cancelled pu1"), events.map { it.name + " " + it.data["purchaseId"] })
    }

    @Test
    fun billingSubscriptionsAreRead() {
        startBackend()
        route("/v1/monetization/api/sber-subscriptions", 200 to """{"body":[{"purchaseId":"pu3","productId":"s1","invoiceId":"in3",
            "purchaseType":"ONE_STEP","purchaseStatus":"ACTIVE","description":"Pro","purchaseTime":"2026-01-02T03:04:05.000Z","amount":19900,
            "amountLabel":"199 ₽","currency":"RUB","meta":{"sandbox":true},
            "subscription":{"expirationDate":"2026-02-02T03:04:05.000Z","period":"STANDARD","subscriptionToken":"tok"}}]}""")

        // meta.sandbox becomes the sandbox flag true, and both time strings lose their zero
        // milliseconds.
        assertEquals(true to listOf(listOf(FlutterBillingSubscription("pu3", "in3", null, FlutterPurchaseType.ONE_STEP, FlutterSubscriptionStatus.ACTIVE,
            "Pro", "2026-01-02T03:04:05Z", 19900L, "199 ₽", "RUB", null, true, "s1", "2026-02-02T03:04:05Z", false, "tok"))),
            call("RuStorePurchaseApi.getBillingSubscriptions", purchaseCodec, emptyList()))
    }
}

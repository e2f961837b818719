/*
 * Opens the sheet host activity with a fresh router and routes it to the authorization page. The
 * test then feeds pay info through the page's JavaScript interface named "Android" and checks what
 * that did to the shared client. The singletons reset after each test are global, so leaving one
 * set would carry a client or router into the next test.
 */
package app.payment

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/** The authorization page in the sheet host: the page's pay info sets the web session and ends the page. */
@RunWith(RobolectricTestRunner::class)
class AuthPageTest {
    private val client = PayClientInit.init(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        PayClient.instance = null
        ServiceLocator.instance = null
        PaySheet.router = null
        PayClientBase.current = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private lateinit var router: PaymentRouter
    /**
     * Screens live in the child fragment manager of the router's current fragment, so every lookup
     * by tag goes there.
     */
    private val screens get() = router.currentFragment!!.childFragmentManager

    private fun openPage(): WebPaymentFragment {
        router = PaymentRouter(RuntimeEnvironment.getApplication())
        PaySheet.router = router
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        router.openAuth(Url("https://pay.local/sign-in"))
        idle()
        return screens.findFragmentByTag("WebPaymentFragment") as WebPaymentFragment
    }

    private fun setPayInfo(page: WebPaymentFragment, json: String, done: () -> Boolean) {
        (shadowOf(page.webView).getJavascriptInterface("Android") as PayJsBridge).setPayInfo(json)
        // The outcome may not be ready after one idle, so the main looper is idled up to 3000
        // times, 10 ms apart. The loop never fails by itself; the assertions after it report a
        // timeout.
        for (i in 0 until 3000) {
            idle()
            if (done()) break
            Thread.sleep(10)
        }
    }

    @Test
    fun pageSessionIsKeptAndGoesOnToThePayment() {
        // Set before the page opens, this purchase id is expected to reach the payment screen's
        // purchaseId argument and the analytics line.
        client.activePurchaseRepository.value.sessionController.state.value = PurchaseId("p-7")
        val page = openPage()
        assertEquals("https://pay.local/sign-in", shadowOf(page.webView).lastLoadedUrl)
        setPayInfo(page, """{"url":"https://pay.local/api","jwe":"jwe-1","userInfo":{"userName":"Ann"}}""") {
            screens.findFragmentByTag("WebPaymentFragment") == null
        }
        val host = client.purchaseViewModelHost.value
        // The token comes from the jwe field, while the kept session's source URL is the page's
        // own address, not the url field of the pay info.
        assertEquals(SessionToken("jwe-1"), host.tokenStore.container)
        assertEquals(Url("https://pay.local/sign-in"), (host.errorSessionStore.reference.get() as WebSession).sourceUrl)
        assertNull(screens.findFragmentByTag("WebPaymentFragment"))
        val payment = screens.fragments.single { it.javaClass == PaymentFragment::class.java }
        assertEquals(PurchaseId("p-7"), payment.requireArguments().getSerializable("purchaseId"))
        // Exactly one PayAnalytics log line is expected, carrying the success event,
        // rustore_payment=3 and the purchase id.
        assertTrue(ShadowLog.getLogsForTag("PayAnalytics").single().msg.let { it.startsWith("payAuthSuccess") && "rustore_payment=3" in it && "purchaseId=p-7" in it })
    }

    @Test
    fun payInfoWithoutTokenStaysOnThePageWithTheError() {
        val page = openPage()
        // Without jwe the info cannot be read as a web session, so the wait ends on the view
        // model's error rather than on the page leaving.
        setPayInfo(page, """{"url":"https://pay.local/api","userInfo":{"userName":"Ann"}}""") { page.viewModel.value.error.value != null }
        assertTrue(page.viewModel.value.error.value!!.message!!.startsWith("Error deserialization of web session."))
        assertNull(client.purchaseViewModelHost.value.tokenStore.container)
        assertTrue(page.isAdded)
    }
}

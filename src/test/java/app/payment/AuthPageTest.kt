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
        c2_2.z4 = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pageSessionIsKeptAndGoesOnToThePayment() {
        client.activePurchaseRepository.value.sessionController.state.value = PurchaseId("p-7")
        val router = PaymentRouter(RuntimeEnvironment.getApplication())
        PaySheet.router = router
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        router.openAuth(Url("https://pay.local/sign-in"))
        idle()
        val screens = router.currentFragment!!.childFragmentManager
        val page = screens.findFragmentByTag("WebPaymentFragment") as WebPaymentFragment
        assertEquals("https://pay.local/sign-in", shadowOf(page.webView).lastLoadedUrl)

        val bridge = shadowOf(page.webView).getJavascriptInterface("Android") as PayJsBridge
        bridge.setPayInfo("""{"url":"https://pay.local/api","jwe":"jwe-1","userInfo":{"userName":"Ann"}}""")
        val host = client.purchaseViewModelHost.value
        for (i in 0 until 3000) {
            idle()
            if (screens.findFragmentByTag("WebPaymentFragment") == null) break
            Thread.sleep(10)
        }
        assertEquals(SessionToken("jwe-1"), host.tokenStore.container)
        assertEquals(Url("https://pay.local/sign-in"), (host.errorSessionStore.reference.get() as WebSession).sourceUrl)
        assertNull(screens.findFragmentByTag("WebPaymentFragment"))
        val payment = screens.fragments.single { it.javaClass == PaymentFragment::class.java }
        assertEquals(PurchaseId("p-7"), payment.requireArguments().getSerializable("purchaseId"))
        assertTrue(ShadowLog.getLogsForTag("PayAnalytics").single().msg.let { it.startsWith("payAuthSuccess") && "rustore_payment=3" in it && "purchaseId=p-7" in it })
    }
}

/*
 * Checks where PaymentRouter puts each pay screen once PayActivity has opened its sheet host.
 * Setup installs the router as PaySheet.router, initializes the pay client, builds the activity
 * and takes the router's current fragment as the host. Each test then calls the router, drains the
 * main looper and looks the screens up in the host's child fragment manager. Teardown clears the
 * four static holders, so no router or client carries over into the next test.
 */
package app.payment

import android.os.Looper
import android.webkit.WebView
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/** The router places the pay screens into the sheet host that PayActivity shows. */
@RunWith(RobolectricTestRunner::class)
class PaymentRouterTest {
    private val router = PaymentRouter(RuntimeEnvironment.getApplication())
    private lateinit var host: HostFragment

    /**
     * Fragment transactions and router work posted to the main looper run only when the looper is
     * drained, so each router call is followed by idle() before any lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun openSheet() {
        PaySheet.router = router
        // The new-card page's view model needs the pay client.
        PayClientInit.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        host = router.currentFragment!!
    }

    @After
    fun closeSheet() {
        PaySheet.router = null
        PayClient.instance = null
        ServiceLocator.instance = null
        PayClientBase.current = null
    }

    @Test
    fun startAndResultAreQueuedWhileAScreenIsOpen() {
        val screens = host.childFragmentManager
        val start = screens.findFragmentByTag("PaymentFragment") as StartPaymentFragment
        assertTrue((start.dialog as BottomSheetDialog).isShowing)
        // One entry: the start screen that opening the sheet leaves.
        assertEquals(1, screens.backStackEntryCount)

        // The open start screen is popped first; the queued start then opens a fresh one.
        router.startPayment(PurchaseId("pu2"))
        idle()
        val restarted = screens.findFragmentByTag("PaymentFragment") as StartPaymentFragment
        assertNotSame(start, restarted)
        // The queued start carries the new purchase id as a serializable argument under
        // purchaseId.
        assertEquals(PurchaseId("pu2"), restarted.requireArguments().getSerializable("purchaseId"))
        assertEquals(1, screens.backStackEntryCount)

        router.openPurchaseResult(PurchaseCancelled(PurchaseId("pu2"), null, null), true)
        idle()
        assertNull(screens.findFragmentByTag("PaymentFragment"))
        val result = screens.findFragmentByTag("PurchaseResultFragment") as PurchaseResultFragment
        assertNotNull(result.messageView)
        assertNotNull(result.actionButton)
        // The result screen takes the start screen's place rather than stacking on it, so the
        // count stays at one.
        assertEquals(1, screens.backStackEntryCount)
    }

    @Test
    fun aResultQueuedOnAnEmptyStackOpensAtOnce() {
        // Pops the start screen, so the stack is empty before the result is asked for.
        host.childFragmentManager.popBackStackImmediate()
        router.openPurchaseResult(PurchaseCancelled(PurchaseId("pu3"), null, null), true)
        idle()
        assertNotNull(host.childFragmentManager.findFragmentByTag("PurchaseResultFragment"))
    }

    @Test
    fun screensOpenInTheSheetsContainer() {
        router.openPayment(PurchaseId("pu1"))
        idle()
        val payment = host.childFragmentManager.findFragmentById(R.id.sdk_pay_pay_container) as PaymentFragment
        // The fragment's view must sit directly in the container found in the host's dialog, not
        // in another view with the same id.
        assertSame(host.dialog!!.findViewById(R.id.sdk_pay_pay_container), payment.requireView().parent)
        assertEquals("Waiting for the payment result", payment.messageTextView!!.text.toString())
        assertNotNull(payment.productImageView)
        assertNotNull(payment.titleTextView)

        router.openStatus(Url("https://pay.local/new-card"))
        idle()
        val newCard = host.childFragmentManager.findFragmentById(R.id.sdk_pay_pay_container) as PurchaseWithNewCardFragment
        assertEquals("https://pay.local/new-card", newCard.requireArguments().getString("paymentUrl"))
        assertTrue(newCard.webView is WebView)
        // Kind 28 shows the payment page with the page's bridge to the view model.
        assertEquals("https://pay.local/new-card", shadowOf(newCard.webView).lastLoadedUrl)
        assertTrue(shadowOf(newCard.webView).getJavascriptInterface("Android") is JsBridge)
        // Three entries: the start screen from setup, plus the payment and new-card screens opened
        // here.
        assertEquals(3, host.childFragmentManager.backStackEntryCount)
    }
}

/*
 * Runs the mobile-account subscription page inside the sheet host against a local TestPayBackend.
 * Each test drives the page by handing its WebViewClient the redirect URLs the payment would end
 * on. Success completes the purchase in the payment result repository. Failure posts a rejection
 * to the backend, then reports an error and swaps the web view for the error view. A third test
 * calls PaymentErrorRetry directly to show when network errors of the rejection are reported.
 */
package app.payment

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url
import java.net.UnknownHostException

/** The mobile-account payment page in the sheet host, ending at a local pay backend. */
@RunWith(RobolectricTestRunner::class)
class MobilePaymentPageTest {
    private val backend = TestPayBackend()
    private val client = PayClientInit.init(RuntimeEnvironment.getApplication())
    private val purchaseId = PurchaseId("p-1")

    @After
    fun tearDown() {
        backend.stop()
        PayClient.instance = null
        ServiceLocator.instance = null
        PaySheet.router = null
        PayClientBase.current = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPage(): SubscriptionFragment {
        // The rejection path is built from this id, so p-1 gives /api/v1/purchases/p-1/rejection.
        client.activePurchaseRepository.value.sessionController.state.value = purchaseId
        val router = PaymentRouter(RuntimeEnvironment.getApplication())
        PaySheet.router = router
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        router.openSubscriptionPayment(Url("https://pay.example/mobile"))
        idle()
        return router.currentFragment!!.childFragmentManager.findFragmentByTag("SubscriptionFragment") as SubscriptionFragment
    }

    /**
     * Builds a main-frame GET to the store's redirect path ending in result, and returns whether
     * the client took over the load; both success and fail are expected to return true.
     */
    private fun redirect(page: SubscriptionFragment, result: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://api-m.rustore.ru/payment/redirect/$result")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, request)
    }

    @Test
    fun pageIsShownAndItsSuccessCompletesThePurchase() {
        val page = openPage()
        assertEquals("https://pay.example/mobile", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(shadowOf(page.webView).getJavascriptInterface("Android") is JsBridge)
        assertTrue(redirect(page, "success"))
        assertEquals(PaymentCompleted(purchaseId), client.paymentResultRepository.value.result)
    }

    @Test
    fun failedPaymentRejectsThePurchaseThenEndsWithTheError() {
        // Registered before the page opens, so the rejection POST is answered with an empty JSON
        // object.
        backend.routes["/api/v1/purchases/p-1/rejection"] = "{}"
        val page = openPage()
        assertTrue(redirect(page, "fail"))
        val errors = client.errorReporter.value.errorEvents
        // The rejection runs before the error is reported, so the main looper is idled up to 500
        // times, 10 ms apart, until an error event appears.
        for (i in 0 until 500) {
            idle()
            if (errors.last != null) break
            Thread.sleep(10)
        }
        assertEquals("Error occurred during payment by mobile phone account", (errors.last as PaymentErrorInfo).throwable.message)
        assertTrue(backend.requests.contains("POST /api/v1/purchases/p-1/rejection"))
        assertEquals(View.VISIBLE, page.errorView!!.visibility)
        assertEquals(View.GONE, page.webView!!.visibility)
    }

    @Test
    fun networkErrorsOfTheRejectionAreRetriedUntilTheFifth() {
        val viewModel = openPage().viewModel.value
        val errors = client.errorReporter.value.errorEvents
        PaymentErrorRetry(viewModel, purchaseId, 0).invoke(UnknownHostException("no network"))
        // The first failure waits 5 s for another rejection call.
        assertEquals(1, viewModel.disposables.size)
        assertEquals(null, errors.last)
        // With the count at 4, the next network failure is the fifth, which is reported instead of
        // being waited on again.
        viewModel.pendingCount = 4
        PaymentErrorRetry(viewModel, purchaseId, 0).invoke(UnknownHostException("no network"))
        assertEquals("no network", (errors.last as PaymentErrorInfo).throwable.message)
        // Disposing cancels the wait scheduled by the first call, so it cannot run after the test.
        viewModel.disposables.forEach { it.dispose() }
    }
}

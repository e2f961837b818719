/*
 * Runs PurchaseStatusCheck against an inline RequestFactory that answers each status request with
 * the next status from a list and can move the Robolectric clock forward per request. The statuses
 * and any error the check produces land in a StatusCallback. The tests read that callback as soon
 * as check() returns, so they rely on the whole polling run finishing inside invoke. paths records
 * each request path and so also counts requests.
 */
package app.payment

import app.session.PurchaseSession
import app.session.StatusCallback
import app.tasks.TaskSubscriber
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.PurchaseId

/** The status check polls GET api/v1/purchases/{id} until a final status or the 60 s deadline. */
@RunWith(RobolectricTestRunner::class)
class PurchaseStatusPollerTest {

    private val paths = mutableListOf<String>()

    /** Answers each request with the next status; advanceSeconds moves the clock per request. */
    private fun check(statuses: List<String>, advanceSeconds: Long = 0): StatusCallback {
        val factory = object : RequestFactory {
            override fun createRequest(request: RequestType) = TaskSubscriber { ->
                paths.add(request.path())
                // The clock moves before each answer, so the poller sees the time spent per
                // request.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(advanceSeconds))
                // Request n gets statuses[min(n, size) - 1]. With a single status every request
                // gets it. With PROCESSING then PAID, the first request gets PROCESSING and every
                // later one gets PAID.
                val status = statuses[minOf(paths.size, statuses.size) - 1]
                NetworkRequestResult(200, """{"body":{"purchaseId":"p1","productId":"coins","invoiceId":"i1","purchaseType":"ONE_STEP",
                    "purchaseStatus":"$status","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1","currency":"RUB"}}""")
            }
        }
        val source = PurchaseStatusSource(lazyOf(PaymentSession(factory)))
        // ElapsedTimeSource reads the clock that the request factory advances.
        val poller = PurchaseStatusPoller(ElapsedTimeSource(), source, PurchaseSessionHolder(PurchaseStateStore()))
        val callback = StatusCallback()
        PurchaseStatusCheck(poller, PurchaseId("p1")).invoke(PurchaseSession(callback))
        return callback
    }

    @Test
    fun finalStatusEndsTheCheck() {
        val callback = check(listOf("CONFIRMED"))
        assertEquals(listOf(ProductPurchaseStatus.CONFIRMED), callback.values)
        assertNull(callback.error)
        // One request is made, to a path with no leading slash.
        assertEquals(listOf("api/v1/purchases/p1"), paths)
    }

    @Test
    fun nonFinalStatusIsPolledAgainUntilFinal() {
        val callback = check(listOf("PROCESSING", "PAID"))
        // The non-final PROCESSING is still delivered to the callback before the final PAID.
        assertEquals(listOf(ProductPurchaseStatus.PROCESSING, ProductPurchaseStatus.PAID), callback.values)
        assertNull(callback.error)
    }

    @Test
    fun noFinalStatusBeforeTheDeadlineFails() {
        // With 31 s added per request, the clock reaches 62 s after the second request, past the
        // 60 s deadline, so polling stops after 2 requests with a timeout error.
        val callback = check(listOf("PROCESSING"), advanceSeconds = 31)
        assertEquals(2, paths.size)
        assertEquals("Purchase status validation timeout", callback.error?.message)
    }
}

/*
 * Checks how PurchaseMapper turns the outcome of an AsyncResult into replies on a Flutter message
 * channel. lookUp hands a fresh AsyncResult to observeBoth together with a reply handler that
 * appends every reply to replies. A test then completes that task with a value or an error and
 * inspects what was sent. The list belongs to the test instance, so each test sees only its own
 * replies.
 */
package app.purchase.mapping

import app.flutter.billing.ApiResultHandler
import app.flutter.billing.FlutterAcknowledgementState
import app.flutter.billing.FlutterPurchaseResultWrapper
import app.flutter.billing.FlutterPurchaseType
import app.flutter.billing.FlutterSubscriptionPurchase
import app.flutter.billing.FlutterSubscriptionStatus
import app.results.AsyncResult
import host.EventTag
import io.flutter.plugin.common.BasicMessageChannel
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.rustore.sdk.pay.model.*

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PurchaseMapperTest {
    // Every object the reply callback receives, in arrival order.
    private val replies = ArrayList<Any?>()

    private fun lookUp(): AsyncResult {
        val task = AsyncResult()
        PurchaseMapper.observeBoth(ApiResultHandler(BasicMessageChannel.Reply<Any?> { replies.add(it) }, 1), EventTag(2), task)
        return task
    }

    @Test
    fun aFoundSubscriptionIsRepliedAsItsFlutterForm() {
        // Date(86_400_000) is one day after the epoch, so the mapped purchase must carry
        // "1970-01-02T00:00:00Z" as a UTC string, and Price(990) becomes the Long 990.
        lookUp().setResult(SubscriptionPurchase(PurchaseId("pu"), InvoiceId("in"), null, PurchaseType.TWO_STEP,
            SubscriptionPurchaseStatus.PAUSED, Description("d"), null, Price(990), AmountLabel("9.90"), Currency("RUB"),
            DeveloperPayload("load"), true, ProductId("s1"), Date(86_400_000L), false, AcknowledgementState.PENDING))

        val expected = FlutterSubscriptionPurchase("pu", "in", null, FlutterPurchaseType.TWO_STEP, FlutterSubscriptionStatus.PAUSED,
            "d", null, 990L, "9.90", "RUB", "load", true, "s1", "1970-01-02T00:00:00Z", false, FlutterAcknowledgementState.PENDING)
        // A success is exactly one reply: a one-element list wrapping the mapped purchase, with
        // null as the wrapper's first field.
        assertEquals(listOf(listOf(FlutterPurchaseResultWrapper(null, expected))), replies)
    }

    @Test
    fun aFailedLookupRepliesTheErrorList() {
        lookUp().setError(IllegalStateException("down"))

        // A failure arrives as one reply that is a list; only its first two entries are checked,
        // the exception's simple class name and its toString.
        val error = replies.single() as List<*>
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: down"), error.take(2))
    }
}

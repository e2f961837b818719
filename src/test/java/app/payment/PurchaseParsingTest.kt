/*
 * Feeds JSON purchase answers through PurchaseResponseParser into DTOs, then through
 * PurchaseModelMapper into public purchase types. Parsing and mapping are separate steps, so
 * malformed or incomplete JSON fails at parsing, while an unknown enum value passes parsing and
 * fails only at mapping. The mapper is built from a purchase type parser, an acknowledgement state
 * parser and a date parser. The first two share one crash reporter, so the test can count what
 * mapping reports.
 */
package app.payment

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.ProductPurchase
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.SubscriptionPurchase

/** The purchases answers: parsed to DTOs and mapped to the public model. */
@RunWith(RobolectricTestRunner::class)
class PurchaseParsingTest {

    /**
     * This reporter's tracer holds the reported list asserted at the end of the malformed-body
     * test.
     */
    private val crashReporter = CrashReporter(TracerCrashReportLite(TracerLite(RuntimeEnvironment.getApplication(), "test")))
    private val mapper = PurchaseModelMapper(PurchaseTypeParser(crashReporter), AcknowledgementStateParser(crashReporter), DateParser())
    private val parser = PurchaseResponseParser()

    @Test
    fun purchasesListMapsToProductAndSubscription() {
        // The first entry has no orderId and is a paid CONSUMABLE. The second is an ACTIVE
        // SUBSCRIPTION with an orderId but no acknowledgementState.
        val body = """{"body":[
            {"purchaseId":"p1","productId":"coins","invoiceId":"i1","purchaseType":"ONE_STEP","purchaseStatus":"PAID",
             "productType":"CONSUMABLE","description":"100 coins","purchaseTime":"2026-01-02T03:04:05.678Z","amount":9900,
             "amountLabel":"99 ₽","currency":"RUB","sandbox":true,"quantity":2,"acknowledgementState":"PENDING"},
            {"purchaseId":"p2","productId":"pro","invoiceId":"i2","orderId":"o2","purchaseType":"TWO_STEP","purchaseStatus":"ACTIVE",
             "productType":"SUBSCRIPTION","description":"Pro","amount":19900,"amountLabel":"199 ₽","currency":"RUB",
             "developerPayload":"dp","expirationDate":"2026-02-02T00:00:00.000Z","gracePeriodEnabled":true}]}"""
        // Each element of the body array is parsed and mapped in turn, and the list keeps the
        // answer's order, which the indexed casts below rely on.
        val purchases = parser.parsePurchases(NetworkRequestResult(200, body)).map { mapper.mapToModel(it) }

        val product = purchases[0] as ProductPurchase
        assertEquals(ProductPurchaseStatus.PAID, product.status)
        // The wire value CONSUMABLE maps to the model's CONSUMABLE_PRODUCT, not to a value of the
        // same name.
        assertEquals(ProductType.CONSUMABLE_PRODUCT, product.productType)
        assertEquals(2, product.quantity.value)
        assertEquals(AcknowledgementState.PENDING, product.acknowledgementState)
        // The time is read as UTC with its fraction kept, so the .678 in the string survives as
        // the trailing 678 milliseconds.
        assertEquals(1767323045678L, product.purchaseTime!!.time)
        // An absent orderId maps to null rather than failing.
        assertNull(product.orderId)

        val subscription = purchases[1] as SubscriptionPurchase
        assertEquals(PurchaseType.TWO_STEP, subscription.purchaseType)
        assertEquals("o2", subscription.orderId!!.value)
        // With no acknowledgementState in the JSON, the mapper yields UNKNOWN.
        assertEquals(AcknowledgementState.UNKNOWN, subscription.acknowledgementState)
        assertEquals(true, subscription.gracePeriodEnabled)
    }

    @Test
    fun aSubscriptionNotPaidYetIsAProductPurchaseOfTheSubscriptionType() {
        val unpaid = parser.parsePurchase(NetworkRequestResult(200, """{"body":{"purchaseId":"p3","productId":"pro","invoiceId":"i3",
            "purchaseType":"ONE_STEP","purchaseStatus":"INVOICE_CREATED","productType":"SUBSCRIPTION","description":"Pro","amount":19900,
            "amountLabel":"199 ₽","currency":"RUB"}}"""))

        val purchase = mapper.mapToModel(unpaid) as ProductPurchase
        assertEquals(ProductPurchaseStatus.INVOICE_CREATED to ProductType.SUBSCRIPTION, purchase.status to purchase.productType)
    }

    @Test
    fun malformedOrIncompleteBodyThrows() {
        assertThrows(JSONException::class.java) { parser.parsePurchase(NetworkRequestResult(200, "not json")) }
        // Valid JSON that lacks required fields also throws JSONException, so those fields are
        // read strictly and not defaulted.
        assertThrows(JSONException::class.java) { parser.parsePurchase(NetworkRequestResult(200, """{"body":{"purchaseId":"p1"}}""")) }
        // The unknown purchase type THREE_STEP passes parsing, since no JSONException is expected
        // here.
        val unknownType = parser.parsePurchase(NetworkRequestResult(200, """{"body":{"purchaseId":"p","productId":"x","invoiceId":"i",
            "purchaseType":"THREE_STEP","purchaseStatus":"PAID","productType":"CONSUMABLE","description":"d","amount":1,
            "amountLabel":"1","currency":"RUB"}}"""))
        // Mapping rejects THREE_STEP with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { mapper.mapToModel(unknownType) }
        // The mapping failure is reported once before being thrown; the two parsing failures above
        // add no report.
        assertEquals(1, crashReporter.tracer.reported.size)
    }
}

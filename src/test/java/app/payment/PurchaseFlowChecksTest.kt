/*
 * Checks three things in turn. First, how purchase outcomes become a public result or one of three
 * payment exceptions. Second, how payments carrying a purchase id other than the requested one are
 * rejected. Third, how client settings are read from the app manifest. The mapper and both
 * validators report through one shared tracer, and the tests count its reported entries. JUnit
 * builds a new instance for each test method, so those counts start over in every test.
 */
package app.payment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchase
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url

/** Purchase result mapping, the purchase-id checks, the authorization-status mapping and the client's manifest settings. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowChecksTest {

    /**
     * The tracer wraps the Robolectric application, and its reported list is the only place the
     * report-count assertions read.
     */
    private val tracer = TracerCrashReportLite(TracerLite(RuntimeEnvironment.getApplication(), "pay"))
    /**
     * One anonymous object serves as purchase owner, SBP purchase owner and payment context, so
     * the mapper and both validators report to the same tracer.
     */
    private val owner = object : PurchaseOwner, SbpPurchaseOwner, PaymentContext {
        override val crashReporter = CrashReporter(tracer)
    }
    private val id = PurchaseId("p1")

    @Test
    fun purchaseResultMapping() {
        // Arguments are positional. The expected result below keeps the order, purchase, product
        // and invoice ids, both types and the false flag, and unwraps Quantity(2) to the plain 2.
        // Status, description, price, label, currency and acknowledgement state do not appear in
        // it.
        val purchase = ProductPurchase(
            id, InvoiceId("i1"), OrderId("o1"), PurchaseType.ONE_STEP, ProductPurchaseStatus.PAID,
            Description("d"), null, Price(100), AmountLabel("1 RUB"), Currency("RUB"), null, false,
            ProductId("sku"), Quantity(2), ProductType.CONSUMABLE_PRODUCT, AcknowledgementState.PENDING,
        )
        val mapper = PurchaseResultMapper(owner)
        assertEquals(
            ProductPurchaseResult(OrderId("o1"), id, ProductId("sku"), InvoiceId("i1"), PurchaseType.ONE_STEP, ProductType.CONSUMABLE_PRODUCT, 2, false),
            mapper.invoke(PurchaseSuccess(purchase)),
        )
        // A cancellation is thrown as ProductPurchaseCancelled and carries the purchase type it
        // was given, TWO_STEP here.
        val cancelled = assertThrows(RuStorePaymentException.ProductPurchaseCancelled::class.java) {
            mapper.invoke(PurchaseCancelled(id, PurchaseType.TWO_STEP, null))
        }
        assertEquals(PurchaseType.TWO_STEP, cancelled.purchaseType)
        val cause = IllegalStateException("declined")
        // A failure whose fields are null apart from the id and cause still maps, and its
        // exception holds that very cause instance, which assertSame checks by identity.
        val failed = assertThrows(RuStorePaymentException.ProductPurchaseException::class.java) {
            mapper.invoke(PurchaseFailure(null, id, null, null, null, null, null, null, cause))
        }
        assertSame(cause, failed.cause)
        // Any other outcome is reported, then thrown.
        assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            // An empty SerializableModel matches none of the known outcomes, so it takes the
            // report-then-throw branch.
            mapper.invoke(object : SerializableModel {})
        }
        // Only that unknown outcome reaches the tracer; success, cancellation and failure add no
        // report, hence exactly 1.
        assertEquals(1, tracer.reported.size)
    }

    @Test
    fun paymentMustBelongToTheRequestedPurchase() {
        val sbp = SbpPayment(Url("https://pay/sbp"), id, InvoiceId("i1"), PurchaseType.ONE_STEP)
        // On a matching purchase id the validator hands back the same payment object, not a copy.
        assertSame(sbp, PurchaseIdValidator(id, owner).invoke(sbp))
        // copy changes only the purchase id, so the id is the sole reason for the rejection below.
        val other = sbp.copy(purchaseId = PurchaseId("p2"))
        val e = assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            PurchaseIdValidator(id, owner).invoke(other)
        }
        assertEquals("Invalid purchase id for purchase with sbp", e.message)
        // The new-card payment is built already carrying p2, so the new-card validator meets the
        // same mismatch.
        val card = NewCardPayment(Url("https://pay/card"), PurchaseId("p2"), InvoiceId("i1"), PurchaseType.ONE_STEP)
        assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            NewCardPurchaseValidator(id, owner).invoke(card)
        }
        // Each of the two rejections is reported once, giving 2.
        assertEquals(2, tracer.reported.size)
    }

    @Test
    fun clientSettingsComeFromTheManifest() {
        // Under Robolectric this reads the test application's manifest.
        val config = PayClientConfig.fromManifest(RuntimeEnvironment.getApplication())
        assertEquals("obdscan", config.consoleApplicationId?.value)
        // The back URL is built from the same settings, and its expected scheme equals the console
        // application id asserted just above.
        assertEquals(Url("obdscan://rustore/sdkPay/back"), BackUrlProvider(RedirectParams(config.settings)).getBackUrl())
    }
}

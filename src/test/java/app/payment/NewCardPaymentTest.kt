/*
 * Assembles a PaymentInteractor by hand around a backend that records every request as a POST and
 * answers it with a fixed body. Its crash reporter sits on a TracerLite instance whose reports can
 * be counted. The one test answers with a payment URL that is only a space. It expects
 * createPayment to fail with the invalid-URL message and exactly one crash report.
 */
package app.payment

import app.tasks.TaskSubscriber
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** A new-card payment's page is checked: one without a page fails. */
@RunWith(RobolectricTestRunner::class)
class NewCardPaymentTest {

    private val tracer = TracerCrashReportLite(TracerLite(RuntimeEnvironment.getApplication(), "pay"))
    private val crashReporter = CrashReporter(tracer)
    private val requests = mutableListOf<PostRequest>()

    private fun interactor(answer: String): PaymentInteractor {
        val backend = object : RequestFactory {
            override fun createRequest(request: RequestType) = TaskSubscriber { ->
                requests.add(request as PostRequest)
                NetworkRequestResult(200, answer)
            }
        }
        val config = PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)
        val relay = PaymentRelay()
        return PaymentInteractor(
            PaymentState(), PaymentMapper(config), ErrorMapper(crashReporter),
            PaymentComponents(PaymentService(PaymentRequestFactory(backend)), config),
            SubjectHolder(PaymentSubject(relay)), ThemeProvider(), SettingsStore(emptyMap<String, String>()),
        )
    }

    /**
     * Builds the backend body with the purchase id, invoice i1, type ONE_STEP and the given URL,
     * which is written as JSON null when url is null.
     */
    private fun answer(purchaseId: String, url: String?) =
        JSONObject().put("body", JSONObject().put("purchaseId", purchaseId).put("invoiceId", "i1")
            .put("paymentUrl", url ?: JSONObject.NULL).put("purchaseType", "ONE_STEP")).toString()

    @Test
    fun aPaymentWithoutPageFails() {
        val noPage = assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            // A single space is treated as no page, as the expected message shows; a blank URL
            // does not get past the check.
            interactor(answer("p1", " ")).createPayment(PurchaseId("p1"), null).blockingGet()
        }
        assertEquals("The payment URL for new card is invalid", noPage.message)
        assertEquals(1, tracer.reported.size)
    }
}

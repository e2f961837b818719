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
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url

/** A new-card payment is created by the backend, then its page is checked. */
@RunWith(RobolectricTestRunner::class)
class NewCardPaymentTest {

    private val tracer = TracerCrashReportLite(TracerLite(RuntimeEnvironment.getApplication(), "pay"))
    private val crashReporter = CrashReporter(tracer)
    private val requests = mutableListOf<PostRequest>()
    private val events = mutableListOf<Any?>()

    private fun interactor(answer: String): PaymentInteractor {
        val backend = object : RequestFactory {
            override fun createRequest(request: PaymentMethodInfo) = TaskSubscriber { ->
                requests.add(request as PostRequest)
                NetworkRequestResult(200, answer)
            }
        }
        val config = PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)
        val relay = PaymentRelay().apply { subscribe { event -> events.add(event) } }
        return PaymentInteractor(
            PaymentState(), PaymentMapper(config), ErrorMapper(crashReporter),
            PaymentComponents(PaymentService(PaymentRequestFactory(backend)), config),
            SubjectHolder(PaymentSubject(relay)), ThemeProvider(), SettingsStore(emptyMap<String, String>()),
        )
    }

    private fun answer(purchaseId: String, url: String?) =
        JSONObject().put("body", JSONObject().put("purchaseId", purchaseId).put("invoiceId", "i1")
            .put("paymentUrl", url ?: JSONObject.NULL).put("purchaseType", "ONE_STEP")).toString()

    @Test
    fun newCardPaymentIsCreatedByTheBackend() {
        val payment = interactor(answer("p1", "https://pay/card")).createPayment(PurchaseId("p1"), InvoiceId("i1")).blockingGet()
        assertEquals(NewCardPayment(Url("https://pay/card"), PurchaseId("p1"), InvoiceId("i1"), PurchaseType.ONE_STEP), payment)
        assertEquals("v1/monetization/api/purchase/p1/payment", requests.single().urlEndpoint)
        assertEquals("CARD", JSONObject(requests.single().body!!).getString("paymentMethodType"))
        assertEquals(listOf(PaymentEvent(PurchaseId("p1"), InvoiceId("i1"))), events)
    }

    @Test
    fun aPaymentWithoutPageFails() {
        val noPage = assertThrows(RuStorePaymentException.RuStorePaymentCommonException::class.java) {
            interactor(answer("p1", " ")).createPayment(PurchaseId("p1"), null).blockingGet()
        }
        assertEquals("The payment URL for new card is invalid", noPage.message)
        assertEquals(1, tracer.reported.size)
    }
}

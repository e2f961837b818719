package app.payment

import app.reactive.Schedulers
import chain.ChainedTask
import flow.TaskFlow
import kotlinx.coroutines.flow.MutableStateFlow
import payment.PollingRule
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url
import sources.EmptySource
import subscribers.Subscribers
import threads.ThreadUtils
import utils.TaskUtils

/*
 * The ERIP payment's parts as its view model (PurchaseViewModel) reads them from the pay client.
 */

/** The active purchase as the ERIP screen reads it (response.state.value: its id). */
class InvoiceResponseHolder(val response: ActivePurchaseController)

/** The purchase record as the ERIP screen reads it (data.purchase.value). */
class BasketResponseHolder(val data: ProductPurchaseController)

/** Where the ERIP screen's failures go (resultBus), and the crash tracer. */
class ErrorChannel(val tracer: TracerCrashReportLite) {
    val resultBus = PayEventChannel()
}

/** The pay session the ERIP screen shows the purchase in: the one loaded last (none before the first call). */
class PurchaseLoader(val sessions: PaySessionSource) {
    fun load(): Session? = sessions.cache.current.get()?.session
}

/** The purchase events of the sheet; state holds the last one. */
class PurchaseEventHolder {
    val events = PurchaseEvents()
}

class PurchaseEvents {
    val state = MutableStateFlow<Any?>(null)
}

/** Where a purchase's billing stands. */
enum class BillingState { INIT }

/** The ERIP purchase flow: its billing state, the invoice announcements and the payment call. */
class PurchaseFlow(val steps: PaymentCallSteps, val crashReporter: CrashReporter) {
    val statePublisher = BillingStatePublisher()
    val invoiceContext = InvoiceContext()
}

class BillingStatePublisher {
    @Volatile
    var state: BillingState? = null
}

class InvoiceContext {
    val tracker = InvoiceTracker()
}

class InvoiceTracker {
    val events = PayEventChannel()
}

/** The invoice of the purchase paid with ERIP, announced when the payment starts. */
data class InvoicePayload(val purchaseId: PurchaseId, val invoiceId: InvoiceId)

/** An ERIP payment the backend created: the purchase, its invoice and the ERIP page to open. */
data class EripInvoice(val purchaseId: PurchaseId, val invoiceId: InvoiceId, val redirectUrl: Url) {
    /** What the invoice mode's redirect handler is given: the page to open. */
    val redirectData: Url get() = redirectUrl
}

/** The ERIP screen's check of the payment answer: the purchase must be the one paid. */
class PurchaseFlowCompletion(val purchaseId: PurchaseId, val flow: PurchaseFlow) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val payment = p1 as EripPayment
        if (payment.purchaseId != purchaseId) {
            val exception = RuStorePaymentException.RuStorePaymentCommonException("Invalid purchase id for purchase with ERIP")
            flow.crashReporter.tracer.report(exception)
            throw exception
        }
        return EripInvoice(payment.purchaseId, payment.invoiceId, payment.url)
    }
}

/** How the purchase is paid: directly, or through the sheet's invoice (with its payment method). */
sealed interface PurchaseMode

object DirectPurchaseMode : PurchaseMode

class InvoicePurchaseMode(val invoice: PaymentInvoice) : PurchaseMode

class PaymentInvoice(val paymentMethod: String)

/** The ERIP page was opened. */
object RedirectStartedEvent

/** What the ERIP payment does with the page in invoice mode: it keeps it as the payment's last redirect. */
class RedirectHandler {
    @Volatile
    var last: Url? = null

    fun handle(data: Url) {
        last = data
    }
}

/** The ERIP screen's analytics: the common parameters and where the events go. */
class EripAnalytics(val paramsProvider: java.util.function.Supplier<Map<String, String?>>, val sender: EventSender)

fun interface EventSender {
    fun send(name: String, params: Map<String, String?>)
}

/** The ERIP screen's router holder. */
class EripNavigator(val router: PaymentRouter)

/** After the payment's page is opened outside the app, the purchase is awaited (ServiceLocator.observePurchase). */
fun PaymentRouter.observePurchase(purchaseId: PurchaseId) {
    ServiceLocator.instance?.observePurchase(purchaseId)
}

/**
 * Where the purchases paid outside the app are polled: a thread of their own, as each poll waits up
 * to 60 s, which on the shared worker would hold up every other pay call.
 */
private val observations: app.reactive.Scheduler by lazy { analytics.Scheduler() }

/**
 * Awaits a purchase paid outside the app: the payment result says so, and its status is polled as
 * the saved card's is (the status poller, for at most 60 s). A final status completes the payment;
 * a failed or timed-out poll is the payment's failure.
 */
fun ServiceLocator.observePurchase(purchaseId: PurchaseId) {
    paymentResultRepository.value.result = AwaitingPurchase(purchaseId)
    val poller = purchaseStatusPoller.value
    val check = TaskUtils.subscribeOn(ChainedTask(EmptySource(), PurchaseStatusCheck(poller, purchaseId), 0), observations)
    val finalStatus = ChainedTask(ChainedTask(check, SwitchFunction(11, poller), 1), PollingRule(1, 25))
    Subscribers.subscribe(ThreadUtils.observeOn(TaskFlow(finalStatus), Schedulers.main()), { reportPaymentError(purchaseId, it as Throwable) },
        { paymentResultRepository.value.result = PaymentCompleted(purchaseId) }, 2)
}

/** A purchase paid outside the app (its page in the browser), whose status is awaited. */
data class AwaitingPurchase(val purchaseId: PurchaseId)

/** The payment methods' codes for analytics (0: none). */
object PaymentCodes {
    private val methods = listOf("CARD", "SBP", "SBER_PAY", "ERIP", "MOBILE_PHONE", "CARD_BINDING", "SBP_BINDING")

    @JvmStatic
    fun codeOf(paymentMethod: String): Int = methods.indexOf(paymentMethod) + 1

    @JvmStatic
    fun nameOf(code: Int): String? = methods.getOrNull(code - 1)
}

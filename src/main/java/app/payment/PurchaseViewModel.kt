/*
 * Drives one ERIP purchase screen. At construction it takes its collaborators from the
 * ServiceLocator runtime and derives the starting state from the held invoice and basket purchase.
 * Only when that state is ready does it start an ERIP payment request chain, whose result goes to
 * PaymentCallback 13 and whose errors go to handleError. handleError turns any error into a
 * PurchaseFailure carrying what is known of the purchase and publishes it on the error manager's
 * result bus. onCleared ends the running chain.
 */
package app.payment

import androidx.lifecycle.ViewModel
import app.install.PaymentCallback
import app.tasks.OperatorObserver
import holder.StatusHolder
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import schedulers.Schedulers
import app.events.ActionFlow
import app.tasks.Singles
import app.tasks.FlatMapSingle
import app.tasks.ObserveOnSingle

class PurchaseViewModel(
    val purchaseId: PurchaseId
) : ViewModel() {

    val paymentRepository: PaymentStateHolder
    val paymentRouter: PaymentRouter
    val errorReporter: ErrorChannel
    val crashReporter: CrashReporter
    val purchaseStore: PurchaseStore

    val stateHolder: StatusHolder
    val stateSource: ActionFlow

    val subscription: OperatorObserver?

    // What the ERIP payment's success (PaymentCallback 13) reads of this view model.
    val purchaseMode = lazy<PurchaseMode> { InvoicePurchaseMode(PaymentInvoice("ERIP")) }
    val redirectHandler = RedirectHandler()
    val events = PayEventChannel()
    val analytics = EripAnalytics({ mapOf("purchaseId" to purchaseId.value) }, PayEventTracker()::track)
    val navigator get() = EripNavigator(paymentRouter)

    fun onError(error: Throwable) = handleError(error)
    fun reportError(error: Throwable) = handleError(error)

    init {
        // Without an initialized runtime, construction fails with RuStorePayClientNotCreated
        // before any field is set.
        val runtime = ServiceLocator.instance

        if (runtime == null) {
            val purchaseListenerError = RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

            throw purchaseListenerError
        }

        val invoiceResponseHolder = runtime.invoiceResponseHolder
        val invoiceInfoHolder = runtime.invoiceInfoHolder
        val basketResponseHolder = runtime.basketResponseHolder
        val purchaseFlow = runtime.purchaseFlow

        this.paymentRepository = runtime.manager
        val paymentStateHolder = runtime.paymentState
        this.paymentRouter = runtime.paymentNavigator
        this.errorReporter = runtime.errorManager
        this.crashReporter = runtime.errorParser
        val purchaseLoader = runtime.purchaseLoader
        val purchaseEventHolder = runtime.purchaseEventHolder
        this.purchaseStore = runtime.resultProcessor

        // The state starts idle, so errors raised during the checks below build a failure with no
        // purchase record.
        this.stateHolder = StatusHolder(IdleState.instance)
        this.stateSource = ActionFlow(4, stateHolder)

        val activePurchase = invoiceResponseHolder.response.state.value

        if (activePurchase != null) {
            val purchase = basketResponseHolder.data.purchase.value

            if (purchase != null) {
                // Ready needs both the active invoice response and the basket purchase; it also
                // captures the loaded purchase data and the current event value.
                val listenerState = ReadyState(purchase, purchaseLoader.load(), purchaseEventHolder.events.state.value)

                stateHolder.update(listenerState)
            } else {
                val purchaseListenerError = ViewUtils.invalidActivePurchase("Product purchase is null.", 2, crashReporter)

                crashReporter.tracer.report(purchaseListenerError)
                handleError(purchaseListenerError)
            }
        } else {
            val purchaseListenerError = ViewUtils.invalidActivePurchase("Active purchase is null", 2, crashReporter)

            crashReporter.tracer.report(purchaseListenerError)
            handleError(purchaseListenerError)
        }

        // Idle yields no invoice id; Ready yields the invoice id of its purchase.
        val invoiceId: InvoiceId? = when (val flowState = stateHolder.current) {
            is IdleState -> null
            is ReadyState -> flowState.purchase.invoiceId
            else -> {
                throw NoWhenBranchMatchedException()
                throw NullPointerException()
            }
        }

        val billingStatePublisher = purchaseFlow.statePublisher
        // The billing state is reset to INIT whether or not the purchase is ready.
        billingStatePublisher.state = BillingState.INIT

        if (invoiceId != null) {
            val invoicePayload = InvoicePayload(purchaseId, invoiceId)
            val purchaseContext = purchaseFlow.invoiceContext
            // Only a known invoice id is pushed to the invoice tracker, paired with this purchase
            // id.
            purchaseContext.tracker.events.push(invoicePayload)
        }

        // Without the purchase the error above ends the screen: no ERIP payment is made for it.
        if (stateHolder.current !is ReadyState) {
            subscription = null
        } else {
            val flowSteps = purchaseFlow.steps
            val invoiceRepository = flowSteps.repository
            val paymentRequestFactory = invoiceRepository.requestFactory

            // ERIP payment request for this purchase; the remaining arguments keep their defaults
            val paymentRequest = paymentRequestFactory.buildPaymentRequest(
                paymentMethod = "ERIP",
                purchaseId = purchaseId
            )

            // The built request is sent through the client, and the response is turned into a
            // payment DTO, then into an ERIP payment, then finished by PurchaseFlowCompletion;
            // results are observed on the IO scheduler.
            val invoiceMapper = FlatMapSingle(paymentRequest, paymentRequestFactory.client::createRequest)
            val paymentDtoRetriever = Singles.map(invoiceMapper, invoiceRepository::getPaymentDto)

            val paymentWithErip = Singles.map(paymentDtoRetriever, flowSteps.mapper::mapToPaymentWithErip)
            val purchaseListener = PurchaseFlowCompletion(purchaseId, purchaseFlow)
            val finalChain = Singles.map(paymentWithErip, purchaseListener)

            val scheduler = Schedulers.io()
            val readySingle = ObserveOnSingle(finalChain, scheduler)

            val errorHandler = this::handleError
            val invoiceIdRetriever = PaymentCallback(13, this)

            // A failure at any step reaches handleError; a success goes to PaymentCallback 13,
            // which reads this view model's ERIP members above.
            val pollObserver = Singles.subscribe(readySingle, errorHandler, invoiceIdRetriever)

            subscription = pollObserver
        }
    }

    override fun onCleared() {
        // Null when the chain was never started.
        subscription?.dispose()
    }

    fun buildFailure(purchase: PurchaseRecord?, error: Throwable): PurchaseFailure {
        // Example: with a null record only this view model's purchase id is filled and the other
        // fields are null. With a record, every field, the id included, comes from that record.
        val purchaseId = if (purchase != null) purchase.purchaseId else this.purchaseId
        val invoiceId = purchase?.invoiceId
        val orderId = purchase?.orderId
        val quantity = purchase?.details?.quantity
        val productId = purchase?.productId
        val purchaseType = purchase?.purchaseType
        val productType = purchase?.productType
        val sandbox = purchase?.sandbox

        val purchaseListenerError = PurchaseFailure(
            orderId,
            purchaseId,
            productId,
            invoiceId,
            quantity,
            purchaseType,
            sandbox,
            productType,
            error
        )
        return purchaseListenerError
    }

    fun handleError(error: Throwable) {
        // The current state shapes the failure: Idle gives a failure without purchase details, and
        // Ready gives one filled from its purchase.
        val purchaseListenerError = when (val flowState = stateHolder.current) {
            is IdleState -> buildFailure(null, error)
            is FailedState -> throw NullPointerException()
            is ReadyState -> buildFailure(flowState.purchase, error)
            else -> {
                throw NoWhenBranchMatchedException()
                return
            }
        }

        errorReporter.resultBus.publish(purchaseListenerError, false)
    }
}

/*
 * Starts and tracks an SBP binding payment for one purchase, with all work done while the view
 * model is constructed. It takes dependencies from the service locator and fills the coupon state
 * from the active purchase. It then publishes the invoice, builds the request chain and subscribes
 * to it on a background scheduler. Results go to SwitchFunction, while every failure, including a
 * missing purchase, goes through handleError, which turns the current coupon state into a
 * PaymentErrorInfo and posts it to the error reporter. The subscription is disposed in onCleared.
 */
package app.payment

import androidx.lifecycle.ViewModel
import app.events.ActionFlow
import app.reactive.Schedulers
import app.state.StateStore
import app.tasks.FlatMapSingle
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import app.tasks.ObserveOnSingle
import core.Disposable
import app.tasks.Singles

/**
 * redirectUrl is used only during construction, as the return URL of the binding request;
 * purchaseId is kept as the fallback id in error reports.
 */
internal class SbpBindingViewModel(
    redirectUrl: String,
    val purchaseId: PurchaseId,
) : ViewModel() {

    val paymentResultRepository: PaymentResultRepository
    val productPurchaseRepository: ProductPurchaseRepository
    val errorReporter: ErrorReporter
    val tracer: PayTracer
    val stateHolder: StateStore<PaymentEffect>
    val _eventProcessor: ActionFlow
    val screenState get() = _eventProcessor.flow
    /**
     * Assigned at the end of init to the subscription of the payment chain, so it is set before
     * onCleared can run.
     */
    val job: Disposable?

    init {
        // Construction throws RuStorePayClientNotCreated when the locator has no instance, so the
        // client must be initialized before this view model is created.
        val locator = ServiceLocator.instance
            ?: throw RuStorePaymentException.RuStorePayClientNotCreated(
                "To get an instance of the RuStorePayClient, you must first initialize it",
            )

        // Every dependency is resolved here, also those only needed for their initialization
        val activePurchaseRepository = locator.activePurchaseRepository.value
        val paymentSessionRepository = locator.paymentSessionRepository.value
        val productPurchaseStore = locator.productPurchaseStore.value
        val sbpBindingInteractor = locator.sbpBindingInteractor.value
        paymentResultRepository = locator.paymentResultRepository.value
        val paymentMethodsRepository = locator.paymentMethodsRepository.value
        productPurchaseRepository = locator.productPurchaseRepository.value
        errorReporter = locator.errorReporter.value
        tracer = locator.payTracer.value
        val projectProvider = locator.projectProvider.value
        val appPackageRepository = locator.appPackageRepository.value
        // The store starts as DefaultCouponState and is switched to PurchasedCouponState only when
        // both the active purchase and its product purchase exist.
        stateHolder = StateStore(DefaultCouponState.INSTANCE)
        _eventProcessor = ActionFlow(4, stateHolder)

        val activePurchaseInfo = activePurchaseRepository.sessionController.state.value
        if (activePurchaseInfo != null) {
            val productPurchase = productPurchaseStore.sessionController.productPurchase.value
            // When either the active purchase or its product purchase is missing, the error is
            // sent to the crash report and to handleError, but construction goes on: the state
            // stays DefaultCouponState and the request below is still sent.
            if (productPurchase == null) {
                val error = PayErrors.invalidActivePurchase("Product purchase is null", 2, tracer)
                tracer.crashReport.report(error)
                handleError(error)
            } else {
                stateHolder.update(
                    PurchasedCouponState(
                        productPurchase = productPurchase,
                        project = projectProvider.project(),
                        appPackageName = appPackageRepository.sessionController.state.value,
                    )
                )
            }
        } else if (activePurchaseInfo == null) {
            val error = PayErrors.invalidActivePurchase("Active purchase is null.", 2, tracer)
            tracer.crashReport.report(error)
            handleError(error)
        }

        // Example: with PurchasedCouponState the product purchase's invoice id is used and emitted
        // below; with DefaultCouponState it is null and no invoice is emitted.
        val invoiceId: InvoiceId? = when (val couponState = stateHolder.value) {
            is DefaultCouponState -> null
            is PurchasedCouponState -> couponState.productPurchase.invoiceId
            else -> throw NoWhenBranchMatchedException()
        }

        val paymentResultHolder = sbpBindingInteractor.paymentResultHolder
        // The shared result holder is reset to Initial before the new request chain starts.
        paymentResultHolder.result = Initial
        if (invoiceId != null) {
            val purchaseInvoice = PurchaseInvoice(purchaseId, invoiceId)
            sbpBindingInteractor.purchaseInvoiceStore.source.invoices.emit(purchaseInvoice)
        }

        val paymentRepository = sbpBindingInteractor.paymentRepository
        val remoteDataSource = paymentRepository.remoteDataSource
        val api = remoteDataSource.api
        val paymentRequest = api.requestSbpBindingPurchase(
            returnUrl = redirectUrl,
            paymentMethod = PAYMENT_METHOD,
            purchaseId = purchaseId,
        )
        // Steps run in order: send the request, read the payment DTO, map it to a payment with SBP
        // binding, then pass it to SbpBindingPurchaseValidator.
        val payment = Singles.map(
            Singles.map(
                Singles.map(
                    FlatMapSingle(paymentRequest, api.connection::createRequest),
                    remoteDataSource::getPaymentDto,
                ),
                paymentRepository.paymentMapper::mapToPaymentWithSbpBinding,
            ),
            SbpBindingPurchaseValidator(purchaseId, sbpBindingInteractor),
        )
        val scheduler = Schedulers.background()
        // Runs on the background scheduler. Failures go to handleError and results go to
        // SwitchFunction.
        job = Singles.subscribe(
            ObserveOnSingle(payment, scheduler),
            ::handleError,
            SwitchFunction(4, this),
        )
    }

    // What SwitchFunction kind 4 reads as the SBP purchase handler.
    private val interactor: SbpBindingInteractor get() = ServiceLocator.instance!!.sbpBindingInteractor.value
    /**
     * These getters go back to the locator on every access and use !!, so they throw
     * NullPointerException if the locator instance is null at that moment.
     */
    val crashReporter: CrashReporter get() = interactor.crashReporter
    val router: PayEventChannel get() = interactor.router
    val purchaseIdStore: PurchaseIdStore get() = interactor.purchaseIdStore
    /**
     * Return the same objects as stateHolder and paymentResultRepository.
     */
    val purchaseState: StateStore<PaymentEffect> get() = stateHolder
    val resultListener: PaymentResultRepository get() = paymentResultRepository

    /**
     * Delegates unchanged to handleError.
     */
    fun onError(throwable: Throwable) = handleError(throwable)

    /**
     * Disposing the job stops the background chain from delivering results or errors to this view
     * model after it is cleared.
     */
    override fun onCleared() {
        job?.dispose()
    }

    /**
     * Without a product purchase every field but purchaseId is null, and purchaseId falls back to
     * the id passed to the constructor.
     */
    fun createErrorInfo(productPurchase: ProductPurchase?, throwable: Throwable): PaymentErrorInfo = PaymentErrorInfo(
        orderId = productPurchase?.orderId,
        purchaseId = productPurchase?.purchaseId ?: purchaseId,
        productId = productPurchase?.productId,
        invoiceId = productPurchase?.invoiceId,
        quantity = productPurchase?.productInfo?.quantity,
        purchaseType = productPurchase?.purchaseType,
        sandbox = productPurchase?.sandbox,
        productType = productPurchase?.productType,
        throwable = throwable,
    )

    /** handleError under the name the bound error callbacks call (FunctionRefInvoker 22). */
    fun reportError(throwable: Throwable) = handleError(throwable)

    fun handleError(throwable: Throwable) {
        // Example: if construction found no active purchase, the state is DefaultCouponState, so
        // the posted info carries only the constructor's purchaseId and the throwable; with
        // PurchasedCouponState all purchase fields are filled.
        val errorInfo = when (val couponState = stateHolder.value) {
            is DefaultCouponState -> createErrorInfo(null, throwable)
            is BaseCouponState -> throw NullPointerException()
            is PurchasedCouponState -> createErrorInfo(couponState.productPurchase, throwable)
            else -> throw NoWhenBranchMatchedException()
        }
        // The throwable is not rethrown; posting the info is the only outcome.
        errorReporter.errorEvents.post(errorInfo, false)
    }

    companion object {

        /**
         * Payment method name sent with every binding request from this view model.
         */
        private const val PAYMENT_METHOD = "SBP_BINDING"
    }
}

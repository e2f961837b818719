package app.payment

import ru.ok.tracer.lite.TracerLite
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The pay client container as the payment screens' view models read it (PayClient, through PayClientBase):
 * each member is built on first use from the client's context and the session source of its
 * purchase interactor, so all payment calls run in the one pay session. instance is set with
 * PayClient.instance.
 */
abstract class ServiceLocator {
    private val client: PayClient get() = this as PayClient

    private val requestFactory by lazy {
        val sessions = (client.publicApi.value as kg.PayClientFacade).interactors().purchases.sessions
        PayRequestFactory(sessions, sessions.transport)
    }

    val crashReporter = lazy { CrashReporter(TracerCrashReportLite(TracerLite(client.context, "ru.rustore.sdk.pay"))) }
    val payTracer = lazy { PayTracer(crashReporter.value.tracer) }
    val errorReporter = lazy { ErrorReporter() }
    val activePurchaseRepository = lazy { ActivePurchaseRepository() }
    val productPurchaseStore = lazy { ProductPurchaseStore() }
    val productPurchaseRepository = productPurchaseStore
    val purchaseRecordRepository = lazy { PurchaseRecordRepository(productPurchaseStore.value) }
    val purchaseViewModelHost = lazy { PurchaseViewModelHost() }
    val paymentSessionRepository = lazy { (client.publicApi.value as kg.PayClientFacade).interactors().purchases.sessions }
    val paymentResultRepository = lazy { PaymentResultRepository() }
    val purchaseInvoiceStore = lazy { PurchaseInvoiceStore() }
    val projectProvider = lazy { ProjectProvider(client.context) }
    val appPackageRepository = lazy { AppPackageRepository(client.context) }
    val paymentMethodsRepository = lazy {
        PaymentCallRepository(PaymentRemoteSource(PaymentApi(requestFactory)), ScreenPaymentMapper(PaymentConfig(PurchaseTypeMapper(crashReporter.value), crashReporter.value)))
    }
    val sbpBindingInteractor = lazy {
        SbpBindingInteractor(paymentResultRepository.value, purchaseInvoiceStore.value, paymentMethodsRepository.value, crashReporter.value)
    }

    val savedCardInteractor = lazy {
        SavedCardInteractor(PaymentCallSteps(paymentMethodsRepository.value, paymentMethodsRepository.value.paymentMapper), SheetThemeProvider(ThemeProvider()), crashReporter.value)
    }

    /** The saved-card payment's result and invoice, and the poller of its purchase status. */
    val purchaseEvents = paymentResultRepository
    val errorHandler = purchaseInvoiceStore
    internal val purchaseStatusPoller = lazy {
        PurchaseStatusPoller(ElapsedTimeSource(), PurchaseStatusSource(lazy { PaymentSession(requestFactory) }), PurchaseSessionHolder(PurchaseStateStore()))
    }

    val invoiceResponseHolder: InvoiceResponseHolder get() = InvoiceResponseHolder(activePurchaseRepository.value.sessionController)
    val invoiceInfoHolder: PurchaseInvoiceStore get() = purchaseInvoiceStore.value
    val basketResponseHolder: BasketResponseHolder get() = BasketResponseHolder(productPurchaseStore.value.sessionController)
    val purchaseFlow by lazy { PurchaseFlow(PaymentCallSteps(paymentMethodsRepository.value, paymentMethodsRepository.value.paymentMapper), crashReporter.value) }
    val manager by lazy { PaymentStateHolder(StateStore(ValueHolder())) }
    val paymentState: PaymentResultRepository get() = paymentResultRepository.value
    val paymentNavigator: PaymentRouter get() = PaySheet.router ?: PaymentRouter(client.context)
    val errorManager by lazy { ErrorChannel(crashReporter.value.tracer) }
    val errorParser: CrashReporter get() = crashReporter.value
    val purchaseLoader: PurchaseLoader get() = PurchaseLoader(paymentSessionRepository.value)
    val purchaseEventHolder by lazy { PurchaseEventHolder() }
    val resultProcessor by lazy { PurchaseStore() }

    /** The older pay sheet's parts (PayClickListener reads them). */
    val paymentMethodsHandler = lazy { PaymentMethodsHandler { purchaseId -> client.paymentMethods.load(purchaseId) } }
    val paySheetAnalytics = lazy { PaySheetAnalytics(PaySheetParams(PayCommonParams(), emptyMap(), emptyMap()), PayEvents(PayEventTracker())) }
    val promoCodeNavigator = lazy { SheetNavigator(this) }
    val consentLauncher = lazy { SheetNavigator(this) }

    /** A payment of [purchaseId] failed: the sheet host shows it, with what the record knows of the purchase, on the result screen. */
    fun reportPaymentError(purchaseId: PurchaseId?, error: Throwable) {
        val record = productPurchaseStore.value.sessionController.productPurchase.value?.takeIf { it.purchaseId == purchaseId }
        errorReporter.value.errorEvents.post(PaymentErrorInfo(record?.orderId, purchaseId, record?.productId, record?.invoiceId,
            record?.productInfo?.quantity, record?.purchaseType, record?.sandbox, record?.productType, error))
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ServiceLocator? = null

        /** Unbinds a pay service connection; an already unbound one is ignored (FlowFinisher). */
        @JvmStatic
        fun unbindService(context: android.content.Context, connection: android.content.ServiceConnection) =
            app.services.FlowFinisher.unbind(context, connection)
    }
}

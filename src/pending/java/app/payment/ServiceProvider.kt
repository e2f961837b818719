/*
 * Builds one service for the ServiceLocator, with the branch chosen by an integer id fixed at
 * construction, so each instance acts as the factory for a single dependency. Most branches read
 * what they need through the container's .value properties and pass it to a constructor. Id 3 also
 * creates the process-wide SDK holder. Any id not listed falls through to the PurchaseHandler
 * branch.
 */
package app.payment

import app.presentation.PromoPresenterWrapper
import app.sdk.SdkHolder
import app.sdk.StreamCloser
import app.sdk.errors.AlreadyInitializedException
import app.services.SwishAvailabilityService
import ru.ok.tracer.lite.TracerLite

/**
 * container supplies both the context and the other services; serviceId selects the branch in
 * invoke and never changes.
 */
internal class ServiceProvider(
    private val container: ServiceLocator,
    private val serviceId: Int,
) : () -> Any {

    /**
     * Each call builds a new object. For example, id 5 reads networkConnection and sdkConfigHolder
     * and returns a fresh PaymentAuthorizer on every invoke, not an earlier one.
     */
    override fun invoke(): Any = when (serviceId) {
        0 -> container.systemInfoService.value.let { SwishAvailabilityService(17) }
        1 -> PayBreakpoint(container.preferences.value)
        2 -> {
            val promoStarterService = container.promoStarterService.value
            val unloggedPaymentService = container.unloggedPaymentService.value
            val paymentCoordinator = container.paymentCoordinator.value

            PromoAvailabilityService(promoStarterService, unloggedPaymentService, paymentCoordinator)
        }
        // Unlike the other ids, this one changes global state, so a second request for it throws
        // instead of returning a new object.
        3 -> {
            val context = container.context
            // The SDK holder may be created only once
            val holder = synchronized(StreamCloser::class.java) {
                if (SdkHolder.instance != null) {
                    throw AlreadyInitializedException()
                }
                SdkHolder(context).also { SdkHolder.instance = it }
            }
            // Only the holder's config value is wrapped and returned; the holder itself stays
            // reachable through SdkHolder.instance.
            SdkConfigHolder(holder.config.value)
        }
        4 -> container.let {
            PaymentFlowStarter(
                it.networkConnection.value,
                it.authorizationEngine.value,
                it.paymentMethodProvider.value,
                it.locationProvider.value,
            )
        }
        5 -> {
            val networkConnection = container.networkConnection.value
            val sdkConfigHolder = container.sdkConfigHolder.value
            // Ids 5 and 23 read the same two dependencies but build different types:
            // PaymentAuthorizer here and PurchaseTracker there.
            PaymentAuthorizer(networkConnection, sdkConfigHolder)
        }
        6 -> container.paymentService.value.let { paymentService ->
            UseCaseHolder(paymentService)
        }
        // Ids 6, 7 and 22 each wrap the same paymentService in a different type.
        7 -> TracerHolder(container.paymentService.value)
        // The second argument is a fixed string, so every call builds a tracer under the same
        // name.
        8 -> container.context.let { context ->
            TracerLite(context, "ru.rustore.sdk.pay")
        }
        9 -> {
            val paymentStateStore = container.paymentStateStore.value
            val checkoutCoordinator = container.checkoutCoordinator.value
            PaymentCoordinator(paymentStateStore, checkoutCoordinator)
        }
        10 -> {
            val paymentTracker = container.paymentTracker.value
            val promoCacheProvider = container.promoCacheProvider.value
            val subscriptionStore = container.subscriptionStore.value
            val viewWrapper = container.viewWrapper.value
            PaymentPresenter(paymentTracker, promoCacheProvider, subscriptionStore, viewWrapper)
        }
        11 -> {
            val bluetoothSource = container.bluetoothSource.value
            val paymentCoordinator = container.paymentCoordinator.value
            val payTracer = container.payTracer.value
            BluetoothPlugin(bluetoothSource, paymentCoordinator, payTracer)
        }
        12 -> {
            val promoCoordinator = container.promoCoordinator.value
            val purchaseStatusProvider = container.purchaseStatusProvider.value
            val promoHelpersProvider = container.promoHelpersProvider.value
            val paymentStatusResolver = container.paymentStatusResolver.value
            val promoSnapshotProvider = container.promoSnapshotProvider.value
            // The argument order differs from the read order above: the helpers provider is second
            // and the purchase status provider fourth, so edits must follow the constructor, not
            // the reads.
            PurchaseOrchestrator(
                promoCoordinator,
                promoHelpersProvider,
                paymentStatusResolver,
                purchaseStatusProvider,
                promoSnapshotProvider,
            )
        }
        13 -> {
            val backgroundService = container.backgroundService.value
            val promoProvider = container.promoProvider.value
            val swishAvailabilityChecker = container.swishAvailabilityChecker.value
            PaymentHelper(backgroundService, promoProvider, swishAvailabilityChecker)
        }
        14 -> {
            val paymentRepository = container.paymentRepository.value
            val appLocalizationService = container.appLocalizationService.value
            val promoVisibilityService = container.promoVisibilityService.value
            val paymentResultHolder = container.paymentResultHolder.value
            val subscriptionStore = container.subscriptionStore.value
            val purchaseInvoiceStore = container.purchaseInvoiceStore.value
            val payTracer = container.payTracer.value
            // Here too the constructor order differs from the reads: the result holder goes first
            // and the localization service last.
            PaymentFlowPresenter(
                paymentResultHolder,
                promoVisibilityService,
                payTracer,
                paymentRepository,
                purchaseInvoiceStore,
                subscriptionStore,
                appLocalizationService,
            )
        }
        15 -> {
            val promoPaymentNavigator = container.promoPaymentNavigator.value
            val promoNavigationCoordinator = container.promoNavigationCoordinator.value
            PromoStatusResolver(promoPaymentNavigator, promoNavigationCoordinator)
        }
        16 -> {
            val purchaseTracker = container.purchaseTracker.value
            val helpersState = container.helpersState.value
            val helpersErrorHandler = container.helpersErrorHandler.value
            HelpersController(purchaseTracker, helpersState, helpersErrorHandler)
        }
        17 -> container.networkConnection.value.let { BinStateHolder() }
        18 -> {
            val networkConnection = container.networkConnection.value
            InvoiceRepositoryImpl(networkConnection)
        }
        19 -> container.paymentPresenter.value.let { paymentPresenter ->
            PromoPresenterWrapper(paymentPresenter)
        }
        20 -> {
            val promoPaymentListener = container.promoPaymentListener.value
            val paymentLogger = container.paymentLogger.value
            val bluetoothPlugin = container.bluetoothPlugin.value
            PaymentCardController(promoPaymentListener, paymentLogger, bluetoothPlugin)
        }
        21 -> {
            val authorizationController = container.authorizationController.value
            val promoOrchestrator = container.promoOrchestrator.value
            val promoPaymentHandler = container.promoPaymentHandler.value
            val purchaseOrchestrator = container.purchaseOrchestrator.value
            val purchaseFlowListener = container.purchaseFlowListener.value
            // This branch and the fallback share four of their five dependencies; they differ only
            // in the first, authorizationController here and helpersController there.
            PurchaseFlow(
                authorizationController,
                promoOrchestrator,
                promoPaymentHandler,
                purchaseOrchestrator,
                purchaseFlowListener,
            )
        }
        22 -> {
            val paymentService = container.paymentService.value
            SdkPurchaseRepositoryImpl(paymentService)
        }
        23 -> {
            val networkConnection = container.networkConnection.value
            val sdkConfigHolder = container.sdkConfigHolder.value
            PurchaseTracker(networkConnection, sdkConfigHolder)
        }
        24 -> {
            val remoteFileSource = container.remoteFileSource.value
            val purchaseStatusProvider = container.purchaseStatusProvider.value
            RemoteFileHelper()
        }
        25 -> {
            val purchaseHandler = container.purchaseHandler.value
            val payTracer = container.payTracer.value
            PaymentRetryer(purchaseHandler, payTracer)
        }
        26 -> container.authTokenProvider.value.let { authTokenProvider ->
            SbpInfoPresenter(authTokenProvider)
        }
        27 -> {
            val paymentRepository = container.paymentRepository.value
            val promoCacheProvider = container.promoCacheProvider.value
            val paymentResultHolder = container.paymentResultHolder.value
            val purchaseInvoiceStore = container.purchaseInvoiceStore.value
            val payTracer = container.payTracer.value
            // Here the arguments follow the same order as the reads above.
            PaymentStateMachine(
                paymentRepository,
                promoCacheProvider,
                paymentResultHolder,
                purchaseInvoiceStore,
                payTracer,
            )
        }
        28 -> {
            val subscriptionSource = container.subscriptionSource.value
            SubscriptionStore(subscriptionSource)
        }
        else -> {
            val helpersController = container.helpersController.value
            val promoOrchestrator = container.promoOrchestrator.value
            val promoPaymentHandler = container.promoPaymentHandler.value
            val purchaseOrchestrator = container.purchaseOrchestrator.value
            val purchaseFlowListener = container.purchaseFlowListener.value
            PurchaseHandler(
                helpersController,
                promoOrchestrator,
                promoPaymentHandler,
                purchaseOrchestrator,
                purchaseFlowListener,
            )
        }
    }
}

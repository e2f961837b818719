/*
 * Builds one dependency per id, where the id is fixed when the factory is created. Inputs are read
 * from the container's value properties and cast to the expected type, so a wrongly typed entry
 * fails with ClassCastException only when that id is built. Each invoke constructs a new object,
 * except id 11, which returns the platform's preferences. Ids outside 0 to 28 all fall through to
 * building a PurchaseApi.
 */
package app.payment

import android.content.Context
import storage.StorageRepository
import wrappers.SbpApiWrapper

/**
 * Builds the dependency registered under [id].
 */
internal class ServiceFactory(
    private val container: ServiceLocator,
    private val id: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        when (id) {
            // Needs a ProductRequestClient, the type id 9 builds, plus a mapper.
            0 -> return ProductRequestHolder(
                container.productRequestClient.value as ProductRequestClient,
                container.productRequestMapper.value as ProductRequestMapper,
            )
            1 -> return StorageRepository(container.storageDataSource.value as StorageDataSource)
            // Ids 2, 8 and 14 take the same two inputs, resources and price formatter, but build
            // different mappers.
            2 -> return PaymentUiMapper(
                container.resourcesProvider.value as ResourcesProvider,
                container.priceFormatter.value as PriceFormatter,
            )
            3 -> return StatusInteractor(container.statusRepository.value as StatusRepository)
            4 -> return BindingInteractor(container.bindingRepository.value as BindingRepository)
            // Ids 5, 9, 10 and the default branch all read the same apiClient entry.
            5 -> return CardApi(container.apiClient.value as ApiClient)
            6 -> return OrderInteractor(container.orderRepository.value as OrderRepository)
            7 -> return PurchaseInteractor(
                container.purchaseRepository.value as PurchaseRepository,
                container.crashReporter.value as CrashReporter,
            )
            8 -> return SbpUiMapper(
                container.resourcesProvider.value as ResourcesProvider,
                container.priceFormatter.value as PriceFormatter,
            )
            9 -> return ProductRequestClient(container.apiClient.value as ApiClient)
            10 -> return SbpApi(container.apiClient.value as ApiClient)
            // Returns the SharedPreferences file named PublicCertificatePrefs in private mode;
            // Android hands back the same instance for the same name within a process.
            11 -> return container.context.getSharedPreferences("PublicCertificatePrefs", Context.MODE_PRIVATE)
            12 -> return KeyValueReader(container.keyValueStorage.value as KeyValueStorage)
            // StatusParser is also the type id 19 reads as statusParser.
            13 -> return StatusParser(container.crashReporter.value as CrashReporter)
            14 -> return ProductUiMapper(
                container.resourcesProvider.value as ResourcesProvider,
                container.priceFormatter.value as PriceFormatter,
            )
            // Wraps the raw context; id 17 reads a ContextProvider from the container next to the
            // context itself.
            15 -> return ContextProvider(container.context)
            16 -> return DeviceInfoProvider(container.deviceInfoSource.value as DeviceInfoSource)
            17 -> return AppInfoProvider(
                container.context,
                container.contextProvider.value as ContextProvider,
            )
            18 -> return HttpRepository(container.httpExecutor.value as HttpExecutor)
            // Combines seven parsers and the crash reporter; a failed cast on any of these entries
            // stops the whole build.
            19 -> return PurchaseParser(
                container.amountParser.value as AmountParser,
                container.purchaseTypeParser.value as PurchaseTypeParser,
                container.dateParser.value as DateParser,
                container.productParser.value as ProductParser,
                container.subscriptionParser.value as SubscriptionParser,
                container.statusParser.value as StatusParser,
                container.invoiceParser.value as InvoiceParser,
                container.crashReporter.value as CrashReporter,
            )
            // Wraps an SbpApi, the type id 10 builds, in a new SbpApiWrapper on each call.
            20 -> return SbpRepository(SbpApiWrapper(container.sbpApi.value as SbpApi))
            21 -> return PaymentNavigator(
                container.paymentLauncher.value as PaymentLauncher,
                container.intentFactory.value as IntentFactory,
            )
            // Ids 12 and 22 both wrap the same keyValueStorage entry.
            22 -> return KeyValueWriter(container.keyValueStorage.value as KeyValueStorage)
            // The RequestIdGenerator is created fresh for each PurchaseService rather than taken
            // from the container; the PurchaseApi is the type the default branch builds.
            23 -> return PurchaseService(
                container.purchaseApi.value as PurchaseApi,
                RequestIdGenerator(),
            )
            24 -> return ClientInfoProvider(
                container.appVersionProvider.value as AppVersionProvider,
                container.deviceInfoProvider.value as DeviceInfoProvider,
                container.localeProvider.value as LocaleProvider,
            )
            25 -> return TokenInteractor(container.tokenRepository.value as TokenRepository)
            // Reads a ProductRequestHolder, the type id 0 builds, together with a cache.
            26 -> return ProductRequestInteractor(
                container.productRequestHolder.value as ProductRequestHolder,
                container.productRequestCache.value as ProductRequestCache,
            )
            27 -> return PeriodParser(container.dateParser.value as DateParser)
            28 -> return AnalyticsInteractor(container.analyticsTracker.value as AnalyticsTracker)
            else -> return PurchaseApi(
                container.apiClient.value as ApiClient,
                container.apiConfig.value as ApiConfig,
            )
        }
    }
}

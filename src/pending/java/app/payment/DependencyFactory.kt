/*
 * Returns one dependency per call, chosen by the index given at construction. Each branch reads
 * what it needs from the ServiceLocator and passes it to a constructor. Most branches build a new
 * repository, use case or holder, but index 0 returns the platform component's API and index 14
 * returns a list of strings. Any index outside 0 to 28, negative ones included, falls through to a
 * HostInfoProvider rather than raising an error.
 */
package app.payment

import app.availability.AvailabilityChecker
import app.hknmtta.obdscan.R
import app.platform.PlatformComponent
import java.io.InputStreamReader
import kotlin.jvm.internal.Lambda

class DependencyFactory(
    private val container: ServiceLocator,
    private val index: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * The result type is Any, so callers must cast it to the type they expect for their index; a
     * wrong cast fails at the call site, not here.
     */
    override fun invoke(): Any = when (index) {
        // Looks up the platform component for the container's context and returns its api value
        // instead of building a new object.
        0 -> PlatformComponent.get(container.context).api.value
        1 -> ProductRepository(container.apiClient.value)
        2 -> PurchaseRepository(container.purchaseCache.value, container.resultConverter.value)
        3 -> PayInvoiceUseCase(container.paymentInteractor.value, container.paymentStateStore.value)
        4 -> SavedCardPaymentUseCase(container.cardStorage.value, container.cardValidator.value, container.crashReporter.value)
        5 -> AppStateRepository(container.purchaseFlowHost.value, container.launchModeProvider.value)
        6 -> SettingsRepository(container.preferencesStorage.value)
        // DeviceInfoRepository gets a new CollectionsUtils on each call rather than one taken from
        // the container.
        7 -> DeviceInfoRepository(container.deviceInfoProvider.value, CollectionsUtils())
        8 -> AuthUseCase(container.authTokenRepository.value)
        // The services are read into locals first and then passed by position. eventLogger goes
        // before analyticsSender in the constructor call, which is the reverse of the order in
        // which they are read.
        9 -> {
            val purchaseApiService = container.purchaseApiService.value
            val invoiceApiService = container.invoiceApiService.value
            val hostInfoProvider = container.hostInfoProvider.value
            val userApiService = container.userApiService.value
            val paySheetHolder = container.paySheetHolder.value
            val sbpApiService = container.sbpApiService.value
            val cardApiService = container.cardApiService.value
            val paymentMethodsApiService = container.paymentMethodsApiService.value
            val profileApiService = container.profileApiService.value
            val analyticsSender = container.analyticsSender.value
            val eventLogger = container.eventLogger.value
            PaymentInteractor(
                purchaseApiService, invoiceApiService, hostInfoProvider, userApiService, paySheetHolder,
                sbpApiService, cardApiService, paymentMethodsApiService, profileApiService, eventLogger,
                analyticsSender, container.context
            )
        }
        10 -> {
            // Both dependencies are initialized but not passed on
            container.configProvider.value
            container.networkMonitor.value
            ClientInfoProvider()
        }
        11 -> PurchaseHistoryRepository(container.apiClient.value)
        // Shares paymentInteractor and paymentStateStore with the index 3 use case and adds the
        // SBP banks repository.
        12 -> SbpPurchaseUseCase(container.paymentInteractor.value, container.paymentStateStore.value, container.sbpBanksRepository.value)
        // Eleven dependencies are passed by position, so their order must match the
        // PurchaseProcessor constructor.
        13 -> PurchaseProcessor(
            container.purchaseValidator.value, container.productValidator.value, container.invoiceStatusPoller.value,
            container.paySheetHolder.value, container.errorMapper.value, container.profileApiService.value,
            container.purchaseStatusRepository.value, container.invoiceRepository.value, container.payInvoiceUseCase.value,
            container.paymentResultNotifier.value, container.crashReporter.value
        )
        14 -> {
            // Certificates bundled as raw resources; empty files are skipped
            val context = container.context
            // Each resource is opened, read fully as UTF-8 text and closed by use even if reading
            // fails. The list keeps resource order, and any read failure propagates out of invoke.
            listOf(
                R.raw.sdk_pay_ministry_of_digital_root, R.raw.sdk_pay_ministry_of_digital_sub,
                R.raw.sdk_pay_ministry_of_digital_sub_2024, R.raw.sdk_pay_ca_globalsign_root,
                R.raw.sdk_pay_ca_globalsign_intermediate, R.raw.sdk_pay_harica_dv_tls_rsa,
                R.raw.sdk_pay_harica_tls_rsa_root, R.raw.sdk_pay_le_isrg_root_x1, R.raw.sdk_pay_le_isrg_root_x2,
                R.raw.sdk_pay_le_r10, R.raw.sdk_pay_le_r11, R.raw.sdk_pay_le_e5, R.raw.sdk_pay_le_e6,
                R.raw.sdk_pay_le_root_yr, R.raw.sdk_pay_le_yr1, R.raw.sdk_pay_le_yr2, R.raw.sdk_pay_le_yr3,
                R.raw.sdk_pay_le_root_ye, R.raw.sdk_pay_le_ye1, R.raw.sdk_pay_le_ye2, R.raw.sdk_pay_le_ye3,
                R.raw.sdk_pay_gts_root_r1, R.raw.sdk_pay_gts_root_r4, R.raw.sdk_pay_gts_wr1, R.raw.sdk_pay_gts_wr2,
                R.raw.sdk_pay_gts_wr3, R.raw.sdk_pay_gts_wr4, R.raw.sdk_pay_gts_we2,
                R.raw.sdk_pay_mail_ru_infrastructure_root, R.raw.sdk_pay_vk_ca, R.raw.sdk_pay_vk_mail_ca
            ).map { id ->
                context.resources.openRawResource(id).use { stream ->
                    InputStreamReader(stream, Charsets.UTF_8).readText()
                }
            }.filter { it.isNotEmpty() }
        }
        15 -> AppStateUseCase(container.appStateRepository.value)
        16 -> UserInfoRepository(container.apiClient.value)
        17 -> CrashReportingUseCase(container.crashReporter.value)
        18 -> PaySheetHolder(container.settingsRepository.value)
        19 -> CardBindingRepository(container.cardBindingDataSource.value, container.cardBindingMapper.value)
        20 -> InvoiceRepository(container.apiClient.value)
        21 -> {
            // All dependencies are initialized but not passed on
            container.sbpLauncher.value
            container.bankAppsProvider.value
            container.deeplinkBuilder.value
            container.sbpPaymentRepository.value
            container.clockProvider.value
            container.crashReporter.value
            SbpPaymentUseCase()
        }
        22 -> AvailabilityChecker(container.appStateUseCase.value)
        23 -> SessionRepository(container.userStorage.value, container.tokenStorage.value)
        24 -> AuthTokenRepository(container.authApiService.value, container.context)
        25 -> ProductCatalog(container.productApiService.value)
        26 -> HostVersionChecker(container.purchaseFlowHost.value)
        27 -> ImageLoader(container.imageLoaderFactory.value)
        28 -> PurchaseStatusRepository(container.purchaseRepository.value)
        else -> HostInfoProvider(container.purchaseFlowHost.value)
    }
}

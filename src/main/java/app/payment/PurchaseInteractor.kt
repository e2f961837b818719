package app.payment

import android.content.Context
import analytics.AnalyticsComponents
import android.util.Log
import analytics.metrics.ReferrerDataRecord
import app.events.ReferrerServiceBinder
import app.reactive.Schedulers
import app.results.AsyncResult
import app.tasks.FlatMapSingle
import app.tasks.MapSingle
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber
import org.json.JSONObject
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import ru.rustore.sdk.pay.model.Url

/*
 * The pay client's purchase API as the Flutter purchase handlers (PayTaskRunner) reach it: the
 * interactor and, per call, its use case, repository, data source and request factory (one
 * PayRequestFactory for the client).
 */

/** The purchase interactor: one use case per call of the purchase API. */
class PurchaseInteractor(private val context: Context, settings: Map<*, *>, @JvmField val sessions: PaySessionSource, private val crashReporter: CrashReporter) {
    private val requestFactory = PayRequestFactory(sessions, sessions.transport)

    @JvmField val purchasesRepository = PurchasesRepository(PurchasesDataSource(PurchasesRequestFactory(requestFactory), PurchaseResponseParser()), PurchaseDtoMapper(crashReporter))
    @JvmField val purchaseUseCase = PurchaseUseCase(purchasesRepository)
    @JvmField val acknowledgeUseCase = AcknowledgeUseCase(AcknowledgeRepository(AcknowledgeDataSource(requestFactory)), AcknowledgementStateParser(crashReporter))
    @JvmField val subscriptionsUseCase = SubscriptionsUseCase(SubscriptionsRepository(SubscriptionsDataSource(requestFactory)), crashReporter)
    @JvmField val availabilityUseCase = AvailabilityUseCase(SessionDataSource(sessions))
    @JvmField val confirmUseCase = ConfirmUseCase(PurchaseActionRepository(PurchaseActionDataSource(PurchaseActionRequestFactory(requestFactory))))
    @JvmField val cancelUseCase = CancelUseCase(PurchaseActionRepository(PurchaseActionDataSource(PurchaseActionRequestFactory(requestFactory))))
    @JvmField val analytics = PurchaseAnalytics(PaySdkInfoHolder(PaySdkInfoProvider()), PaySandboxSource(sessions), PayEventTracker(context), PaySessionHolder(sessions), context)
    @JvmField val backUrl = BackUrlSource(BackUrlProvider(RedirectParams(settings)))

    /** The purchase with this id from the backend (GET api/v1/purchases/{id}), as the public model. */
    fun purchase(id: PurchaseId): Single = MapSingle(requestFactory.createRequest(PurchaseRequestProvider(id, 0).invoke() as RequestType)) { answer: NetworkRequestResult ->
        purchasesRepository.mapper.mapToModel(purchasesRepository.dataSource.parser.parsePurchase(answer))
    }

    /**
     * Starts a purchase: the purchase needs a session with a token (its absence is the task's
     * error); the payment itself runs in the pay sheet, which then opens, and the task gets the
     * sheet's purchase result when the sheet ends.
     */
    fun startPurchase(params: ProductPurchaseParams, mode: PurchaseStepMode, theme: SdkTheme, listener: c5.PurchaseEventForwarder?): AsyncResult {
        val task = AsyncResult()
        val dataSource = availabilityUseCase.dataSource
        val availability = MapSingle(Singles.map(dataSource.run(SessionLoadStep(dataSource, 0)), SessionOfState.INSTANCE), AvailabilityOfSession.INSTANCE)
        availability.subscribe({ task.setError(it) }) { result ->
            if (result is PurchaseAvailabilityResult.Unavailable) {
                task.setError(result.cause)
            } else {
                PaySheet.open(context, PaySheetRequest(params, mode, theme, task, crashReporter, listener))
            }
        }
        return task
    }
}

/** How a purchase is paid: one step, two steps when asked for, or always two steps. */
interface PurchaseStepMode

class OneStepMode private constructor() : PurchaseStepMode {
    companion object {
        @JvmField val INSTANCE = OneStepMode()
    }
}

class TwoStepMode private constructor() : PurchaseStepMode {
    companion object {
        @JvmField val INSTANCE = TwoStepMode()
    }
}

class TwoStepOnlyMode private constructor() : PurchaseStepMode {
    companion object {
        @JvmField val INSTANCE = TwoStepOnlyMode()
    }
}

/** The deeplink the pay sheet returns to: scheme://rustore/sdkPay/back. */
class BackUrlSource(val provider: BackUrlProvider) {
    fun backUrl(): Url = provider.getBackUrl()
}

/** Checks a deeplink scheme (RFC 3986): an ASCII letter, then letters, digits, '+', '-' or '.'. */
class DeeplinkSchemeCheck private constructor() {
    fun isValid(scheme: String): Boolean = scheme.matches(Regex("[A-Za-z][A-Za-z0-9+.-]*"))

    companion object {
        @JvmField val INSTANCE = DeeplinkSchemeCheck()
    }
}

/** Runs a built request through the request factory (the createRequest step of a call). */
class CreateRequestStep(val selector: Int, @JvmField val receiver: Any?) : (Any?) -> Any? {
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, selector: Int) : this(selector, receiver)

    override fun invoke(request: Any?): Any? = (receiver as RequestFactory).createRequest(request as RequestType)
}

// getPurchase / getPurchases

class PurchaseUseCase(@JvmField val repository: PurchasesRepository)

class PurchasesRepository(@JvmField val dataSource: PurchasesDataSource, @JvmField val mapper: PurchaseDtoMapper)

class PurchasesDataSource(@JvmField val requests: PurchasesRequestFactory, val parser: PurchaseResponseParser)

class PurchasesRequestFactory(@JvmField val requestFactory: PayRequestFactory)

/** The purchase answer of a data source: kind 0 one purchase, 1 the list. */
class PurchaseAnswerParser(val dataSource: PurchasesDataSource, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? =
        if (kind == 0) dataSource.parser.parsePurchase(result as NetworkRequestResult)
        else dataSource.parser.parsePurchases(result as NetworkRequestResult)
}

/** Maps a purchase's DTO to the public model (PurchaseModelMapper). */
class PurchaseDtoMapper(val crashReporter: CrashReporter) {
    fun mapToModel(dto: PurchaseDto): Purchase =
        PurchaseModelMapper(PurchaseTypeParser(crashReporter), AcknowledgementStateParser(crashReporter), DateParser()).mapToModel(dto)

    fun map(dto: PurchaseDto): Purchase = mapToModel(dto)
}

// confirmTwoStepPurchase / cancelTwoStepPurchase

class ConfirmUseCase(@JvmField val repository: PurchaseActionRepository)

class CancelUseCase(@JvmField val repository: PurchaseActionRepository)

class PurchaseActionRepository(@JvmField val dataSource: PurchaseActionDataSource)

class PurchaseActionDataSource(@JvmField val requests: PurchaseActionRequestFactory)

class PurchaseActionRequestFactory(@JvmField val requestFactory: PayRequestFactory)

/** The answer of a confirmation (1) or cancellation (0): its body text. */
class PurchaseActionAnswer(val dataSource: PurchaseActionDataSource, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = (result as NetworkRequestResult).response
}

/** The end of a confirmation: the call answers only success or failure. */
class ConfirmEnd(val purchaseId: PurchaseId, val useCase: ConfirmUseCase) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}

/** The end of a cancellation: the call answers only success or failure. */
class CancelEnd(val purchaseId: PurchaseId, val useCase: CancelUseCase) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}

// updateAcknowledgementState

class AcknowledgeUseCase(@JvmField val repository: AcknowledgeRepository, @JvmField val parser: AcknowledgementStateParser)

class AcknowledgeRepository(@JvmField val dataSource: AcknowledgeDataSource) {
    val parser = PayUtils
}

class AcknowledgeDataSource(@JvmField val requestFactory: PayRequestFactory)

/**
 * The acknowledgement request: POST api/v1/purchases/{id}/acknowledgement with the state and the
 * developer payload (left out when null).
 */
class AcknowledgeRequestBuilder(
    val purchaseId: PurchaseId,
    val dataSource: AcknowledgeDataSource,
    val state: AcknowledgementState,
    val developerPayload: DeveloperPayload?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val body = JSONObject(buildMap<String, Any?> {
            put("acknowledgementState", state.name)
            developerPayload?.let { put("developerPayload", it.value) }
        })
        return PostRequest(emptyMap(), "api/v1/purchases/${purchaseId.value}/acknowledgement", body.toString().replace("\\", ""))
    }
}

// getBillingSubscriptions

class SubscriptionsUseCase(@JvmField val repository: SubscriptionsRepository, val crashReporter: CrashReporter) {
    /** The subscriptions' model mapper (PaymentCallback case 27). */
    internal val mapper = SubscriptionModelMapper(crashReporter)
}

class SubscriptionsRepository(@JvmField val dataSource: SubscriptionsDataSource) {
    val parser = PayUtils
}

/** What a subscription's texts become in the public model: dates, purchase type and status. */
internal class SubscriptionModelMapper(crashReporter: CrashReporter) {
    val dateConverter = DateParser()
    val purchaseTypeMapper = PurchaseTypeParser(crashReporter)
    val statusMapper = SubscriptionStatusMapper()
}

class SubscriptionStatusMapper {
    fun map(status: String): SubscriptionPurchaseStatus = SubscriptionPurchaseStatus.valueOf(status)
}

class SubscriptionsDataSource(@JvmField val requestFactory: PayRequestFactory)

/** ServiceFactory3's shared request creators; subscriptions is its index 3. */
class SharedRequests private constructor(factory: ServiceFactory3) : () -> Any? by factory {
    companion object {
        @JvmField val subscriptions = SharedRequests(ServiceFactory3.CREATOR_I)
    }
}

/** One subscription of the answer {"body": [{..., "meta": {sandbox}, "subscription": {...}}]} (PaymentCallback case 11). */
class SubscriptionDto(
    val purchaseId: String,
    val productId: String,
    val invoiceId: String,
    val orderId: String?,
    val purchaseType: String,
    val purchaseStatus: String,
    val description: String,
    val purchaseTime: String,
    val amount: Int,
    val amountLabel: String,
    val currency: String,
    val developerPayload: String?,
    val expirationDate: String,
    val period: String,
    val subscriptionToken: String,
    val sandbox: Boolean,
)

// getPurchaseAvailability

class AvailabilityUseCase(@JvmField val dataSource: SessionDataSource)

/** Runs a session step on the io scheduler. */
class SessionDataSource(val sessions: PaySessionSource) {
    fun run(step: () -> Any?): Single =
        Singles.subscribeOnObserveOn(Schedulers.io(), FlatMapSingle(TaskSubscriber(step)) { single: Single -> single }, Schedulers.io())
}

/** Kind 0 loads the session. */
class SessionLoadStep(val dataSource: SessionDataSource, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = dataSource.sessions.load()
}

/** The session of a loaded session state. */
class SessionOfState private constructor() : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = (state as SessionState).session

    companion object {
        @JvmField val INSTANCE = SessionOfState()
    }
}

/** The purchase availability of a session (PurchaseAvailabilityMapper). */
class AvailabilityOfSession private constructor() : (Any?) -> Any? {
    override fun invoke(session: Any?): Any? = PurchaseAvailabilityMapper.invoke(session)

    companion object {
        @JvmField val INSTANCE = AvailabilityOfSession()
    }
}

// The pay analytics of the two-step calls

class PurchaseAnalytics(
    @JvmField val sdkInfo: PaySdkInfoHolder,
    @JvmField val sandbox: PaySandboxSource,
    @JvmField val tracker: PayEventTracker,
    @JvmField val sessionHolder: PaySessionHolder,
    @JvmField val context: Context,
)

/** The SDK's kind, sent with each event as sdkType. */
class PaySdkType(@JvmField val value: String)

class PaySdkInfoHolder(@JvmField val provider: PaySdkInfoProvider)

class PaySdkInfoProvider {
    fun sdkType(): PaySdkType = PaySdkType("FLUTTER")
}

/** Whether the current session is a sandbox one (false before any session). */
class PaySandboxSource(val sessions: PaySessionSource) {
    fun sandbox(): PaySandbox = PaySandbox(
        when (val session = sessions.cache.current.get()?.session) {
            is AuthorizedSession -> session.sandboxEnabled
            is AnonymousSessionInfo -> session.sandboxEnabled
            is WebSession -> session.sandboxEnabled
            else -> false
        }
    )
}

class PaySandbox(@JvmField val enabled: Boolean)

class PaySessionHolder(@JvmField val sessions: PaySessionSource)

/**
 * Where the pay analytics events go: the log, and the pay client's PaymentLauncher, which hands them
 * to the store app's analytics provider when the store is installed, else records them with the
 * metrics client. Without a pay client (no pay call can run then) nothing is sent.
 */
class PayEventTracker(private val context: Context? = null) {
    fun track(name: String, params: Map<*, *>) {
        Log.i("PayAnalytics", "$name $params")
        val appContext = (context ?: PayClient.instance?.context)?.applicationContext ?: return
        val metrics = AnalyticsComponents.getInstance(appContext).dataRecord.value as ReferrerDataRecord
        PaymentLauncher(ReferrerServiceBinder(appContext, false), metrics, appContext).launch(name, params)
    }
}

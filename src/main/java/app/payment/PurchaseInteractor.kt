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
 * interactor rd_2 and, per call, its use case, repository, data source and request factory (one
 * w6_2 for the client). The names are the ones the handlers use.
 */

/** The purchase interactor: one use case per call of the purchase API. */
class rd_2(private val context: Context, settings: Map<*, *>, @JvmField val sessions: PaySessionSource, private val crashReporter: CrashReporter) {
    private val requestFactory = w6_2(sessions, sessions.transport)

    @JvmField val b = c3_2(i7_2(rj(requestFactory), PurchaseResponseParser()), ap(crashReporter))
    @JvmField val a = ml(b)
    @JvmField val c = v0_2(u2_2(c6_2(requestFactory)), AcknowledgementStateParser(crashReporter))
    @JvmField val d = s9_2(m1_2(y6_2(requestFactory)), crashReporter)
    @JvmField val e_2 = AvailabilityUseCase(va_2(sessions))
    @JvmField val f = w8(rp(ab_2(vh_2(requestFactory))))
    @JvmField val g = o2_2(rp(ab_2(vh_2(requestFactory))))
    @JvmField val n = ng(PaySdkInfoHolder(PaySdkInfoProvider()), PaySandboxSource(sessions), PayEventTracker(context), PaySessionHolder(sessions), context)
    @JvmField val q = BackUrlSource(BackUrlProvider(RedirectParams(settings)))

    /** The purchase with this id from the backend (GET api/v1/purchases/{id}), as the public model. */
    fun purchase(id: PurchaseId): Single = MapSingle(requestFactory.createRequest(sd_2(id, 0).invoke() as PaymentMethodInfo)) { answer: NetworkRequestResult ->
        b.b.mapToModel(b.a.parser.parsePurchase(answer))
    }

    /**
     * Starts a purchase: the purchase needs a session with a token (its absence is the task's
     * error); the payment itself runs in the pay sheet, which then opens, and the task gets the
     * sheet's purchase result when the sheet ends.
     */
    fun a(params: ProductPurchaseParams, flow: jf_2, theme: SdkTheme, listener: c5.e?): AsyncResult {
        val task = AsyncResult()
        val availability = MapSingle(Singles.map(e_2.a.a(pi_2(e_2.a, 0)), ie.e), gf_2.e)
        availability.subscribe({ task.setError(it) }) { result ->
            if (result is PurchaseAvailabilityResult.Unavailable) {
                task.setError(result.cause)
            } else {
                PaySheet.open(context, PaySheetRequest(params, flow, theme, task, crashReporter, listener))
            }
        }
        return task
    }
}

/** How a purchase is paid: one step, two steps when asked for, or always two steps. */
interface jf_2

class we_2 private constructor() : jf_2 {
    companion object {
        @JvmField val a = we_2()
    }
}

class xe_2 private constructor() : jf_2 {
    companion object {
        @JvmField val a = xe_2()
    }
}

class ke_2 private constructor() : jf_2 {
    companion object {
        @JvmField val a = ke_2()
    }
}

/** The deeplink the pay sheet returns to: scheme://rustore/sdkPay/back. */
class BackUrlSource(val provider: BackUrlProvider) {
    fun a(): Url = provider.getBackUrl()
}

/** Checks a deeplink scheme (RFC 3986): an ASCII letter, then letters, digits, '+', '-' or '.'. */
class zk private constructor() {
    fun a(scheme: String): Boolean = scheme.matches(Regex("[A-Za-z][A-Za-z0-9+.-]*"))

    companion object {
        @JvmField val a = zk()
    }
}

/** Runs a built request through the request factory (the createRequest step of a call). */
class lc_2(val selector: Int, @JvmField val receiver: Any?) : (Any?) -> Any? {
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, selector: Int) : this(selector, receiver)

    override fun invoke(request: Any?): Any? = (receiver as RequestFactory).createRequest(request as PaymentMethodInfo)
}

// getPurchase / getPurchases

class ml(@JvmField val a: c3_2)

class c3_2(@JvmField val a: i7_2, @JvmField val b: ap) {
    /** The purchases' model mapper (PaymentCallback case 15). */
    val mapper: ap get() = b
}

/** The purchases repository under the name PaymentCallback case 15 reads. */
typealias PurchasesLoader = c3_2

class i7_2(@JvmField val a: rj, val parser: PurchaseResponseParser)

class rj(@JvmField val a: w6_2)

/** The purchase answer of a data source: kind 0 one purchase, 1 the list. */
class g4_2(val dataSource: i7_2, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? =
        if (kind == 0) dataSource.parser.parsePurchase(result as NetworkRequestResult)
        else dataSource.parser.parsePurchases(result as NetworkRequestResult)
}

/** PurchaseModelMapper under the name the purchase handlers use. */
class ap(val crashReporter: CrashReporter) {
    fun mapToModel(dto: PurchaseDto): Purchase =
        PurchaseModelMapper(PurchaseTypeParser(crashReporter), AcknowledgementStateParser(crashReporter), DateParser()).mapToModel(dto)

    fun map(dto: PurchaseDto): Purchase = mapToModel(dto)
}

// confirmTwoStepPurchase / cancelTwoStepPurchase

class w8(@JvmField val a: rp)

class o2_2(@JvmField val a: rp)

class rp(@JvmField val a: ab_2)

class ab_2(@JvmField val a: vh_2)

class vh_2(@JvmField val a: w6_2)

/** The answer of a confirmation (1) or cancellation (0): its body text. */
class a8_2(val dataSource: ab_2, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = (result as NetworkRequestResult).response
}

/** The end of a confirmation: the call answers only success or failure. */
class d8_2(val purchaseId: PurchaseId, val useCase: w8) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}

/** The end of a cancellation: the call answers only success or failure. */
class n1_2(val purchaseId: PurchaseId, val useCase: o2_2) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}

// updateAcknowledgementState

class v0_2(@JvmField val a: u2_2, @JvmField val b: AcknowledgementStateParser)

class u2_2(@JvmField val a: c6_2) {
    val parser = PayUtils
}

/** The acknowledgement repository under the name PaymentCallback case 14 reads. */
typealias AcknowledgeRequest = u2_2

class c6_2(@JvmField val a: w6_2)

/** The owner class the purchase handlers name in their acknowledgement-state mapping step (FunctionRefInvoker 0 maps with AcknowledgementStateParser). */
class e7_2

/**
 * The acknowledgement request: POST api/v1/purchases/{id}/acknowledgement with the state and the
 * developer payload (left out when null).
 */
class z3_2(
    val purchaseId: PurchaseId,
    val dataSource: c6_2,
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

class s9_2(@JvmField val a: m1_2, val crashReporter: CrashReporter) {
    /** The subscriptions' model mapper (PaymentCallback case 27). */
    internal val mapper = SubscriptionModelMapper(crashReporter)
}

class m1_2(@JvmField val a: y6_2) {
    val parser = PayUtils
}

/** The subscriptions use case and repository under the names PaymentCallback cases 27 and 11 read. */
typealias SubscriptionsLoader = s9_2
typealias SubscriptionsRequest = m1_2

/** What a subscription's texts become in the public model: dates, purchase type and status. */
internal class SubscriptionModelMapper(crashReporter: CrashReporter) {
    val dateConverter = DateParser()
    val purchaseTypeMapper = PurchaseTypeParser(crashReporter)
    val statusMapper = SubscriptionStatusMapper()
}

class SubscriptionStatusMapper {
    fun map(status: String): SubscriptionPurchaseStatus = SubscriptionPurchaseStatus.valueOf(status)
}

class y6_2(@JvmField val a: w6_2)

/** ServiceFactory3's shared creators under the name the purchase handlers use; i is its index 3. */
class x1_2 private constructor(factory: ServiceFactory3) : () -> Any? by factory {
    companion object {
        @JvmField val i = x1_2(ServiceFactory3.CREATOR_I)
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

class AvailabilityUseCase(@JvmField val a: va_2)

/** Runs a session step on the io scheduler. */
class va_2(val sessions: PaySessionSource) {
    fun a(step: () -> Any?): Single =
        Singles.subscribeOnObserveOn(Schedulers.io(), FlatMapSingle(TaskSubscriber(step)) { single: Single -> single }, Schedulers.io())
}

/** Kind 0 loads the session. */
class pi_2(val dataSource: va_2, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = dataSource.sessions.load()
}

/** The session of a loaded session state. */
class ie private constructor() : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = (state as o9_2).session

    companion object {
        @JvmField val e = ie()
    }
}

/** The purchase availability of a session (PurchaseAvailabilityMapper). */
class gf_2 private constructor() : (Any?) -> Any? {
    override fun invoke(session: Any?): Any? = PurchaseAvailabilityMapper.invoke(session)

    companion object {
        @JvmField val e = gf_2()
    }
}

// The pay analytics of the two-step calls

class ng(
    @JvmField val a: PaySdkInfoHolder,
    @JvmField val b: PaySandboxSource,
    @JvmField val c: PayEventTracker,
    @JvmField val d: PaySessionHolder,
    @JvmField val e: Context,
)

/** The SDK's kind, sent with each event as sdkType. */
class a2_2(@JvmField val a: String)

class PaySdkInfoHolder(@JvmField val a: PaySdkInfoProvider)

class PaySdkInfoProvider {
    fun a(): a2_2 = a2_2("FLUTTER")
}

/** Whether the current session is a sandbox one (false before any session). */
class PaySandboxSource(val sessions: PaySessionSource) {
    fun a(): PaySandbox = PaySandbox(
        when (val session = sessions.c.a.get()?.session) {
            is AuthorizedSession -> session.sandboxEnabled
            is AnonymousSessionInfo -> session.sandboxEnabled
            is WebSession -> session.sandboxEnabled
            else -> false
        }
    )
}

class PaySandbox(@JvmField val a: Boolean)

class PaySessionHolder(@JvmField val a: PaySessionSource)

/**
 * Where the pay analytics events go: the log, and the pay client's PaymentLauncher, which hands them
 * to the store app's analytics provider when the store is installed, else records them with the
 * metrics client. Without a pay client (no pay call can run then) nothing is sent.
 */
class PayEventTracker(private val context: Context? = null) {
    fun a(name: String, params: Map<*, *>) {
        Log.i("PayAnalytics", "$name $params")
        val appContext = (context ?: PayClient.instance?.context)?.applicationContext ?: return
        val metrics = AnalyticsComponents.getInstance(appContext).dataRecord.value as ReferrerDataRecord
        PaymentLauncher(ReferrerServiceBinder(appContext, false), metrics, appContext).launch(name, params)
    }
}

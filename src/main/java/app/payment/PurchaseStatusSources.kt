package app.payment

import app.tasks.Single
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus

/** Runs a pay API request: the Single gives the request's NetworkRequestResult. */
interface RequestFactory {
    fun createRequest(request: RequestType): Single

    /** The same call under its other name (PaymentCallbackDispatcher kinds 1 and 3). */
    fun create(request: RequestType): Single = createRequest(request)

    /** The base URL the requests go to (null: none known yet). */
    val baseUrl: String? get() = null
}


/** The authorized pay session the status requests run in. */
class PaymentSession(val repository: RequestFactory)

/** Where the status poller gets its session from. */
class PurchaseStatusSource(val sessionRef: Lazy<Any?>)

/** The purchase the pay sheet is paying for now, and how it is paid. */
class ActivePurchase(val paymentMethod: Any?)

class PurchaseStateStore {
    @Volatile
    var currentPurchase: ActivePurchase? = null
}

class PurchaseSessionHolder(val store: PurchaseStateStore)

/** How the current purchase is paid: the first or the second of the sheet's payment ways. */
interface PrimaryPaymentMethod

interface SecondaryPaymentMethod

/** The poller's clock source (it reads SystemClock.elapsedRealtime itself). */
class ElapsedTimeSource

/** The poller's request is PurchaseRequestProvider: (purchase id, kind). */
typealias PurchaseRequest = PurchaseRequestProvider

/** A request step bound to its target; kinds 16 and 23 hand the built request to the target's createRequest. */
class ApiCallFunction(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(request: Any?): Any? = when (kind) {
        16, 23 -> (target as RequestFactory).createRequest(request as RequestType)
        else -> throw IllegalArgumentException("No request step of kind $kind")
    }
}

/**
 * Kind 10 reads the status of a fetched purchase: a subscription's status or a product's status,
 * by the purchase's product type.
 */
class StatusResultFunction(val kind: Int, val source: PurchaseStatusSource) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        10 -> with(value as PurchaseDto) {
            if (productType == "SUBSCRIPTION") SubscriptionPurchaseStatus.valueOf(purchaseStatus)
            else ProductPurchaseStatus.valueOf(purchaseStatus)
        }
        else -> throw IllegalArgumentException("No status step of kind $kind")
    }
}

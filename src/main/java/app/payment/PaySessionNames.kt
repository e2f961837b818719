package app.payment

/** The pay API call's result under the name the response steps read it (statusCode, response). */
typealias PurchaseResultSource = NetworkRequestResult

/** The signal on which ChainedLambda (kind 2) runs its factory's source again. */
object FlowEvent

/** Steps that map a pay flow's results. */
object ResultMappers {
    /** A finished source: only that it completed counts. */
    @JvmField
    val completion: (Any?) -> Any? = { Unit }
}

/** A state of the pay sheet's screens (PaymentContent: the loaded content). */
interface PaymentScreenState

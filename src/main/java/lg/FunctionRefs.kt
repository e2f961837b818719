package lg

import app.payment.FunctionRefInvoker

/**
 * app.payment.FunctionRefInvoker under the name the purchase handlers use for a call's steps bound
 * to their receiver: selector 0 maps an acknowledgement state, 3 a purchase, 8, 10 and 27 run a request.
 */
class FunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    selector: Int,
) : (Any?) -> Any? by FunctionRefInvoker(arity, receiver, owner, name, signature, flags, selector)

/**
 * The ends of the confirmation, cancellation and rejection (PURCHASE, the name the mobile-account
 * payment's PaymentErrorRetry reads it under) answers: only their success counts.
 */
class AnswerEnds private constructor() : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Unit

    companion object {
        @JvmField val CONFIRMATION = AnswerEnds()
        @JvmField val CANCELLATION = AnswerEnds()
        @JvmField val PURCHASE = AnswerEnds()
    }
}

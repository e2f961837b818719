package lg

import app.payment.PaymentMethodInfo
import app.payment.PurchaseDto
import app.payment.RequestFactory
import app.payment.ap
import app.payment.e7_2

/**
 * A call's steps bound to their receiver, as the purchase handlers build them (function
 * references): selector 0 maps an acknowledgement state, 3 a purchase, 8, 10 and 27 run a request.
 */
class i_2(
    arity: Int,
    val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val selector: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (selector) {
        0 -> (receiver as e7_2).mapToModel(value as String?)
        3 -> (receiver as ap).mapToModel(value as PurchaseDto)
        8, 10, 27 -> (receiver as RequestFactory).createRequest(value as PaymentMethodInfo)
        else -> throw IllegalArgumentException("No step of selector $selector")
    }
}

/** The ends of the confirmation (t) and cancellation (q) answers: only their success counts. */
class h_2 private constructor() : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Unit

    companion object {
        @JvmField val t = h_2()
        @JvmField val q = h_2()
    }
}

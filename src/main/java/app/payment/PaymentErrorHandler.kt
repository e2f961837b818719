/*
 * Handles a purchase failure: it gives the purchase state to onFailure, sends a signal to
 * onComplete, then logs the error message with the invoice id. The public constructor used sets
 * id, which decides how the stored lambdas are called and which signal is sent.
 */
package app.payment

import ru.rustore.sdk.pay.model.InvoiceId
import kotlin.jvm.internal.Lambda

class PaymentErrorHandler private constructor(
    val id: Int,
    val onFailure: Lambda<*>,
    val state: ApplicationPurchaseState,
    val onComplete: Lambda<*>,
    val reporter: PaymentReporter,
    val invoiceId: InvoiceId
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Id 1 takes plain function lambdas, and on failure onComplete receives PaymentDoneSignal.
     */
    constructor(
        onFailure: (Any?) -> Any?,
        state: ApplicationPurchaseState,
        onComplete: (Any?) -> Any?,
        reporter: PaymentReporter,
        invoiceId: InvoiceId
    ) : this(1, onFailure as Lambda<*>, state, onComplete as Lambda<*>, reporter, invoiceId)

    /**
     * Id 0 takes PurchaseStateCallback instances, and on failure onComplete receives
     * PaymentCancelledSignal.
     */
    constructor(
        onFailure: PurchaseStateCallback,
        state: ApplicationPurchaseState,
        onComplete: PurchaseStateCallback,
        reporter: PaymentReporter,
        invoiceId: InvoiceId
    ) : this(0, onFailure, state, onComplete, reporter, invoiceId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val error = p1 as Throwable
                (onFailure as PurchaseStateCallback).invoke(state)
                (onComplete as PurchaseStateCallback).invoke(PaymentCancelledSignal)
                // Logging comes after both callbacks, so a callback that throws skips it; a null
                // message is passed on as null.
                reporter.logger.log(3, invoiceId, error.message)
                return Unit
            }

            else -> {
                val error = p1 as Throwable
                (onFailure as (Any?) -> Any?)(state)
                (onComplete as (Any?) -> Any?)(PaymentDoneSignal)
                reporter.logger.log(3, invoiceId, error.message)
                return Unit
            }
        }
    }
}

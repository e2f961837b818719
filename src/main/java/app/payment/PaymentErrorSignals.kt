package app.payment

import android.util.Log
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.InvoiceId

/** The state of the pay sheet while an application (not a product) is bought: its purchase. */
data class ApplicationPurchaseState(@JvmField val purchase: PurchaseRecord)

/** A sheet callback that hands each state or signal (PaymentErrorHandler id 0) to its consumer. */
class PurchaseStateCallback(private val consumer: (Any?) -> Unit) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) = consumer(p1)
}

/** Sent after a failed payment whose sheet is closed as cancelled (PaymentErrorHandler id 0). */
object PaymentCancelledSignal

/** Sent after a failed payment whose sheet is done (PaymentErrorHandler id 1). */
object PaymentDoneSignal

/** Where a failed payment is logged. */
class PaymentReporter(@JvmField val logger: InvoiceLogger)

/** Logs a message about one invoice at a [Log] priority. */
class InvoiceLogger {
    fun log(priority: Int, invoiceId: InvoiceId, message: String?) {
        Log.println(priority, "PayInvoice", "${invoiceId.value}: $message")
    }
}

/*
 * Checks that an SBP purchase carries the expected purchase id and passes the same object through
 * on a match; on a mismatch it reports the error to the crash tracer and then throws it.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

class PurchaseIdValidator(
    private val id: PurchaseId,
    private val owner: SbpPurchaseOwner
) : Lambda<Any?>(1), Function1<SbpPayment, Any?> {
    override fun invoke(purchase: SbpPayment): Any? {
        if (purchase.purchaseId == this.id) {
            return purchase
        }
        val exception = RuStorePaymentException.RuStorePaymentCommonException("Invalid purchase id for purchase with sbp")
        owner.crashReporter.tracer.report(exception)
        throw exception
    }
}

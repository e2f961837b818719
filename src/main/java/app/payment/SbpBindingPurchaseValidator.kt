/*
 * Checks that an SBP binding response belongs to the expected purchase: a matching purchase id
 * passes the response through unchanged, while a mismatch is reported to the crash tracer before
 * the exception is thrown.
 */
package app.payment

import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

internal class SbpBindingPurchaseValidator(
    private val purchaseId: PurchaseId,
    private val bindingContext: SbpBindingContext,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val response = p1 as SbpBindingPurchase
        val responsePurchaseId = response.purchaseId
        if (responsePurchaseId != purchaseId) {
            val exception = RuStorePaymentException.RuStorePaymentCommonException(
                "Invalid purchase id for purchase with sbp binding"
            )
            bindingContext.crashReporter.tracer.report(exception)
            throw exception
        }
        return response
    }

}

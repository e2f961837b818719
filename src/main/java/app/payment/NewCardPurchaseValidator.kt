/*
 * Checks that a new-card payment response belongs to the expected purchase, passing a matching
 * response through unchanged.
 */
package app.payment

import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import app.payment.NewCardPayment as NewCardPurchase

internal class NewCardPurchaseValidator(
    private val purchaseId: PurchaseId,
    private val paymentContext: PaymentContext,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val response = p1 as NewCardPurchase
        val responsePurchaseId = response.purchaseId
        if (responsePurchaseId != purchaseId) {
            val exception = RuStorePaymentException.RuStorePaymentCommonException(
                "Invalid purchase id for purchase with new card"
            )
            // The mismatch is reported before the throw, so the report is made whatever the caller
            // does with the exception.
            paymentContext.crashReporter.tracer.report(exception)
            throw exception
        }
        return response
    }

}

/*
 * Maps a purchase result model to the public outcome. Success becomes a ProductPurchaseResult,
 * while cancellation, failure and any unexpected subtype are thrown as payment exceptions, so
 * callers only ever receive a success value.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.RuStorePaymentException

class PurchaseResultMapper(
    private val param: PurchaseOwner
) : Lambda<Any>(1), Function1<SerializableModel, Any> {
    override fun invoke(value: SerializableModel): Any {
        return if (value is PurchaseSuccess) {
            val record = value.details
            // The wrapped quantity is unwrapped to its value, and the other fields pass through
            // unchanged.
            ProductPurchaseResult(record.orderId, record.purchaseId, record.productId, record.invoiceId, record.purchaseType, record.productType, record.quantity.value, record.sandbox)
        } else if (value is PurchaseCancelled) {
            throw RuStorePaymentException.ProductPurchaseCancelled(value.purchaseId, value.purchaseType, value.productType)
        } else if (value is PurchaseFailure) {
            throw RuStorePaymentException.ProductPurchaseException(value.orderId, value.purchaseId, value.productId, value.invoiceId, value.quantity, value.purchaseType, value.sandbox, value.productType, value.cause)
        } else {
            // An unknown subtype is reported to the crash tracer before it is thrown, with its
            // simple class name in the message.
            val exception = RuStorePaymentException.RuStorePaymentCommonException("Incorrect type of purchase result: ${value.javaClass.simpleName}")
            param.crashReporter.tracer.report(exception)
            throw exception
        }
    }
}

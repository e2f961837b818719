/*
 * Wraps a failure in RuStorePaymentCommonException, using its localized message or a fixed
 * fallback when that is null, and passes it to callback.reportError.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.RuStorePaymentException

class SavedCardErrorHandler(
    val callback: SavedCardViewModel
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val error = RuStorePaymentException.RuStorePaymentCommonException(
            (p1 as Throwable).localizedMessage ?: "Error occurred during payment by saved card")

        callback.reportError(error)

        return Unit
    }
}

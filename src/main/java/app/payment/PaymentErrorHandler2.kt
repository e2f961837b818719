/*
 * Wraps any failure from paying with a saved card in a common payment exception, keeping its
 * localized message or a fixed fallback, and reports it to the view model.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.RuStorePaymentException

class PaymentErrorHandler2(
    private val callback: SavedCardViewModel
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        val error = RuStorePaymentException.RuStorePaymentCommonException(
            p1.localizedMessage ?: "Error occurred during payment by saved card"
        )
        callback.reportError(error)
    }
}

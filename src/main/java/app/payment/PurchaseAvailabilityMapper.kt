/*
 * Maps a Session to Unavailable with EmptyPaymentTokenException when its token has zero length,
 * and to Available otherwise.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult
import ru.rustore.sdk.pay.model.RuStorePaymentException

object PurchaseAvailabilityMapper : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any =
        with(p1 as Session) {
            if (token.length == 0) {
                PurchaseAvailabilityResult.Unavailable(RuStorePaymentException.EmptyPaymentTokenException())
            } else {
                PurchaseAvailabilityResult.Available
            }
        }
}

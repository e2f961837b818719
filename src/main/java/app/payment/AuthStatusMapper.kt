package app.payment

import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

// Maps an authorization error to a UserAuthorizationStatus.
// Only NO_CONNECTION is tolerated (assume UNAUTHORIZED); any other error rethrows.
object AuthStatusMapper : (Throwable) -> UserAuthorizationStatus {
    /**
     * Both the exception type and the exact code must match. A network exception with any other
     * code, or any other error, is rethrown unchanged.
     */
    override fun invoke(t: Throwable): UserAuthorizationStatus =
        if (t is RuStorePaymentException.RuStorePaymentNetworkException &&
            t.code == "NO_CONNECTION"
        ) {
            UserAuthorizationStatus.UNAUTHORIZED
        } else {
            throw t
        }
}

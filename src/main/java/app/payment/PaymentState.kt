package app.payment

/** The new-card payment's loading state. */
class PaymentState {
    @Volatile
    @JvmField
    var status: LoadState? = null
}

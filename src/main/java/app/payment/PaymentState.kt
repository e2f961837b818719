package app.payment

/** The new-card payment's loading state. */
class PaymentState {
    @Volatile
    @JvmField
    var status: LoadState? = null

    /** The PSP consent step's phase; back to idle when the purchase restarts. */
    @Volatile
    @JvmField
    var consent: ConsentState? = null
}

package app.payment

/**
 * Holds the purchase being paid (state.data.purchase, as the sheet's product purchase store has it;
 * null before one is known) and its consent.
 */
class PurchaseStore {
    @JvmField
    val state = StoredPurchaseState()

    /** The last PSP consent answer the backend took (null before one). */
    @Volatile
    var consentStatus: PspConsentStatus? = null
}

class StoredPurchaseState {
    @JvmField
    @Volatile
    var data = StoredPurchase(null)
}

class StoredPurchase(@JvmField val purchase: PurchaseRecord?)

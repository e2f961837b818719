package app.payment

import reactive.Subscription

/** PaySheetDispatcher's name for a running step's subscription (kinds 3, 4, 7 and 10 keep it). */
typealias ProductPurchaseState = Subscription

/**
 * The older pay sheet's presenter (PaySheetDispatcher): holds the sheet's state, hands purchase
 * states on to the sheet's store and keeps the subscriptions of its running steps.
 */
class PaySheetPresenter(@JvmField val store: ApplicationStateStore) {
    @JvmField
    val state = SheetStateHolder()

    @JvmField
    val items = ArrayList<ProductPurchaseState>()
}

/** The pay sheet's current state; null until the sheet has one. */
class SheetStateHolder {
    @Volatile
    var current: PaySheetState? = null
        private set

    fun set(state: PaySheetState) {
        current = state
    }
}

/** The last application purchase state the sheet dispatched. */
class ApplicationStateStore {
    @Volatile
    var current: ApplicationPurchaseState? = null
        private set

    fun dispatch(state: ApplicationPurchaseState) {
        current = state
    }
}

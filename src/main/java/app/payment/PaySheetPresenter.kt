package app.payment

import androidx.lifecycle.ViewModel
import app.tasks.Singles
import kotlinx.coroutines.flow.MutableSharedFlow
import reactive.Subscription

/** PaySheetDispatcher's name for a running step's subscription (kinds 3, 4, 7 and 10 keep it). */
typealias ProductPurchaseState = Subscription

/** The older pay sheet's view model is its presenter (the click listener's and the dispatchers' name). */
typealias PaySheetViewModel = PaySheetPresenter

/** The older pay sheet's view model under the name of its bonus-switch step (FunctionRefInvoker 11, 26). */
typealias PurchaseViewModelStep = PaySheetPresenter

/**
 * The older pay sheet's view model and presenter (PaySheetDispatcher, PayClickListener): holds the
 * sheet's state, hands purchase states on to the sheet's store and keeps the subscriptions of its
 * running steps. Its components come from the pay client ([locator]).
 */
class PaySheetPresenter @JvmOverloads constructor(@JvmField val store: ApplicationStateStore = ApplicationStateStore()) : ViewModel() {
    @JvmField
    val state = SheetStateHolder()

    @JvmField
    val items = ArrayList<ProductPurchaseState>()

    /** Where the sheet goes next (the account page) and the errors it shows. */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /** The pay client the sheet's components come from. */
    val locator: PayClient get() = PayClient.instance

    /** Same as [state] (the click listener's name). */
    val sheetState: SheetStateHolder get() = state

    /** Same as [locator] (the payment step's name). */
    val components: PayClient get() = locator

    /**
     * Pays the sheet's purchase with the chosen payment method (PaymentActionDispatcher 26: first
     * the PSP consent screen when the purchase needs a consent not asked for yet); without a chosen
     * method nothing starts.
     */
    fun paySuccessOrPay() {
        val current = state.current
        val purchase = SheetStates.purchaseOf(current) ?: return
        val methods = SheetStates.methodsOf(current) ?: return
        val method = methods.selected ?: return
        PaymentActionDispatcher(26, this).invoke(PaymentChoice(SheetMethodState(method, methods.consentStatus), purchase, true))
    }

    /**
     * Starts the payment of [purchase] with [methodState]'s method; a failed start goes to
     * [handleError]. [confirmed]: the payer's go-ahead (the pay button gives it).
     */
    fun proceedWithPayment(methodState: SheetMethodState, purchase: SheetPurchase, confirmed: Boolean) {
        val started = Singles.subscribe(locator.purchaseStarter.start(purchase.purchaseId, methodState.method), { handleError(it) })
        items.add(Subscription { started.dispose() })
    }

    /** Opens the user's account (the sheet's host follows the PROFILE route). */
    fun openAccount() {
        events.tryEmit(PurchaseCreationRoute.PROFILE)
    }

    /** A failed step: reported to the tracer and shown by the sheet. */
    fun handleError(error: Throwable) {
        locator.crashReporter.value.tracer.report(error)
        events.tryEmit(error)
    }

    /** Same as [handleError] (the bonus-switch step's name). */
    fun reportError(error: Throwable) = handleError(error)

    override fun onCleared() {
        items.forEach { it.cancel() }
        items.clear()
    }
}

/** The pay sheet's current state; null until the sheet has one. */
class SheetStateHolder {
    @Volatile
    var current: PaySheetState? = null
        private set

    fun set(state: PaySheetState) {
        current = state
    }

    /** Same as [set] (the click listener's name). */
    fun publish(state: PaySheetState) = set(state)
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

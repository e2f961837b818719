package app.payment

import app.reactive.Schedulers
import app.tasks.ObserveOnSingle
import app.tasks.Singles
import reactive.Subscription
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId

/*
 * The older pay sheet's states (PayClickListener): a product, a purchase or a subscription, each
 * with its payment-method block and its price details, or EmptyState before the sheet has one.
 */

/** The purchase the sheet shows: its ids, what it buys, and whether paying needs the PSP consent ([consentRequirement] 1). */
data class SheetPurchase(val purchaseId: PurchaseId, val invoiceId: InvoiceId, val purchaseType: ProductType, val consentRequirement: Int = 0)

/** The price details block; [expanded] while it is open. */
data class PriceDetails(val expanded: Boolean)

/** The payment-method block: the methods, the chosen one, whether the list is open, and the payer's PSP consent. */
data class SheetPaymentMethods(
    val methods: List<PaymentMethodKind>,
    val selected: PaymentMethodKind?,
    val expanded: Boolean,
    val consentStatus: ConsentStatus = ConsentStatus.NONE,
)

/** The chosen method and the payer's PSP consent for it. */
data class SheetMethodState(val method: PaymentMethodKind, val consentStatus: ConsentStatus)

/** A payment the sheet is asked to make (PaymentActionDispatcher 26): the method, the purchase, and whether the payer confirmed it. */
data class PaymentChoice(val methodState: SheetMethodState, val purchase: SheetPurchase, val confirmed: Boolean)

/** A product's sheet. */
data class ProductState(val purchase: SheetPurchase, val paymentMethods: SheetPaymentMethods, val details: PriceDetails) : PaySheetState

/** A purchase's sheet (also the state PurchaseBundle pairs with its details). */
data class PurchaseState(val purchase: SheetPurchase, val paymentMethods: SheetPaymentMethods, val details: PriceDetails) : PaySheetState

/** A subscription's sheet. */
data class SubscriptionState(val purchase: SheetPurchase, val paymentMethods: SheetPaymentMethods, val detailsExpanded: Boolean) : PaySheetState

/** What the sheet's view model reads of any of its states. */
object SheetStates {
    @JvmStatic
    fun purchaseOf(state: PaySheetState?): SheetPurchase? = when (state) {
        is ProductState -> state.purchase
        is PurchaseState -> state.purchase
        is SubscriptionState -> state.purchase
        else -> null
    }

    @JvmStatic
    fun methodsOf(state: PaySheetState?): SheetPaymentMethods? = when (state) {
        is ProductState -> state.paymentMethods
        is PurchaseState -> state.paymentMethods
        is SubscriptionState -> state.paymentMethods
        else -> null
    }

    /** [state] with [methods] in its payment-method block; a state without one stays as it is. */
    @JvmStatic
    fun withMethods(state: PaySheetState, methods: SheetPaymentMethods): PaySheetState = when (state) {
        is ProductState -> state.copy(paymentMethods = methods)
        is PurchaseState -> state.copy(paymentMethods = methods)
        is SubscriptionState -> state.copy(paymentMethods = methods)
        else -> state
    }
}

/** The analytics type of a sheet's purchase: 4 for a subscription, 3 for a product. */
object AnalyticsTypes {
    @JvmStatic
    fun fromPurchaseType(type: ProductType): Int = if (type == ProductType.SUBSCRIPTION) 4 else 3
}

/**
 * The sheet's payment-method block: opens and closes the list, and loads the purchase's methods
 * from the pay client ([source]).
 */
class PaymentMethodsHandler(private val source: PaymentMethodsSource) {
    fun toggle(methods: SheetPaymentMethods): SheetPaymentMethods = methods.copy(expanded = !methods.expanded)

    /**
     * Loads the methods of [state]'s purchase and sets them into the sheet's state ([setState]);
     * the chosen method stays chosen while the purchase still offers it, else the purchase's own
     * choice is taken. The load's subscription goes to [addDisposable]; a failed load leaves the
     * sheet as it was. [sendEvent] is the sheet's event callback.
     */
    fun handle(state: PaySheetState?, setState: (Any?) -> Any?, sendEvent: (Any?) -> Any?, addDisposable: (Any?) -> Any?) {
        val purchase = SheetStates.purchaseOf(state) ?: return
        val current = SheetStates.methodsOf(state) ?: return
        val load = Singles.subscribe(ObserveOnSingle(source.load(purchase.purchaseId), Schedulers.main()), { }) { loaded ->
            val content = loaded as PaymentMethodsContent
            val selected = current.selected?.takeIf { it in content.methods } ?: content.selectedMethod
            setState(SheetStates.withMethods(state!!, current.copy(methods = content.methods, selected = selected)))
        }
        addDisposable(Subscription { load.dispose() })
    }
}

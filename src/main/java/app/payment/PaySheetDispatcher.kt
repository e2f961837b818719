/*
 * Routes each value by kind. Kinds 0, 1, 5 and 8 replace the presenter's sheet state, 2, 6 and 9
 * dispatch an application purchase state to the store, and 3, 4, 7 and 10 append a product
 * purchase state to items.
 */
package app.payment

import app.payment.ProductPurchaseState
import ru.rustore.sdk.pay.model.Price

class PaySheetDispatcher(val presenter: PaySheetPresenter, val kind: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (kind) {
            0, 1, 5, 8 -> { val state = o as PaySheetState; presenter.state.set(state); return Unit }
            2, 6, 9 -> { val s = o as ApplicationPurchaseState; presenter.store.dispatch(s); return Unit }
            3, 4, 7, 10 -> { val g = o as ProductPurchaseState; presenter.items.add(g); return Unit }
            // Kinds 11, 12, 13 and the cart item selection wait in src/pending/java/app/payment/PaySheetDispatcher.kt.
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}

/*
 * Exposes MethodsScreenModel's state as a StateFlow and turns each screen action into a start or
 * select call; loading starts as soon as the model is built.
 */
package app.payment

import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.PurchaseId

/** The payment-methods screen's model (another method after a failed payment) for [purchaseId]. */
class PaymentMethodsViewModel(purchaseId: PurchaseId) : MethodsScreenModel(PayScreenRequests.client(), purchaseId) {
    val paymentMethodsState: StateFlow<PaymentMethodsState> = state

    init {
        load()
    }

    fun purchaseWithNewCard() = start(CardMethod)

    fun selectPaymentMethod(item: MethodListItem) = select(item.method)

    /**
     * With no method selected, paying falls back to a new card.
     */
    fun purchase() = start(selected ?: CardMethod)

    fun purchaseWithSbp() = start(sbpMethod())

    fun purchaseWithSberPay() = start(SberPayMethod)

    fun purchaseWithErip() = start(EripPaymentMethod)
}

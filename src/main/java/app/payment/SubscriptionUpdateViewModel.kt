package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The subscription update screen's model: the methods of the purchase in the pay client's purchase
 * store, whose list opens and closes with the method block.
 */
class SubscriptionUpdateViewModel private constructor(client: PayClient) :
    MethodsScreenModel(client, (client.purchaseStore.value as PurchaseStore).state.data.purchase?.purchaseId) {

    constructor() : this(PayScreenRequests.client())

    val methodsState: StateFlow<PaymentMethodsState> = state

    val listExpanded = MutableStateFlow(false)

    init {
        load()
    }

    fun setActivePaymentMethod(item: MethodListItem) = select(item.method)

    fun purchase() = start(selected ?: CardMethod)

    fun purchaseWithSbp() = start(sbpMethod())

    fun purchaseWithSberPay() = start(SberPayMethod)

    fun purchaseWithErip() = start(EripPaymentMethod)

    fun switchPaymentMethodList() {
        listExpanded.value = !listExpanded.value
        refresh()
    }
}

package app.payment

import kotlinx.coroutines.flow.StateFlow
import state.StateHolder

/**
 * The subscription update screen's model: the methods of the purchase in the pay client's purchase
 * store, whose payment failed ([stateHolder] holds it as FailedPaymentContent); another method is
 * picked on the payment methods screen that [navigator] opens.
 */
class SubscriptionUpdateViewModel private constructor(client: PayClient, purchase: PurchaseRecord?) :
    MethodsScreenModel(client, purchase?.purchaseId) {

    private constructor(client: PayClient) : this(client, (client.purchaseStore.value as PurchaseStore).state.data.purchase)

    constructor() : this(PayScreenRequests.client())

    val methodsState: StateFlow<PaymentMethodsState> = state

    @JvmField val stateHolder = StateHolder(FailedPaymentContent(purchase))

    @JvmField val navigator = NavigatorWrapper(client.paymentNavigator)

    init {
        load()
    }

    fun setActivePaymentMethod(item: MethodListItem) = select(item.method)

    fun purchase() = start(selected ?: CardMethod)

    fun purchaseWithSbp() = start(sbpMethod())

    fun purchaseWithSberPay() = start(SberPayMethod)

    fun purchaseWithErip() = start(EripPaymentMethod)
}

/** The subscription update screen's content: the purchase whose payment failed. */
class FailedPaymentContent(@JvmField val productPurchase: PurchaseRecord?)

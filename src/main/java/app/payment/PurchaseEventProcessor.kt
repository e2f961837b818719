package app.payment

/**
 * Takes the discount the backend answered: the purchase's cached methods carry it from now on, and
 * it is what the sheet's actions are then told.
 */
class PurchaseEventProcessor(private val cache: PaymentMethodsCache) {
    fun process(discount: DiscountInfo): DiscountInfo {
        val state = cache.state
        cache.state = PaymentMethods(state.methods, state.selectedMethod, state.selectedCard, discount)
        return discount
    }
}

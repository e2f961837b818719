package app.payment

/**
 * Binds a purchase-screen state to [fragment]: kind 1 the options (product, user, sections, ERIP
 * guide), kind 2 the price (price details, coupons, bonuses, methods and buttons). A null state
 * (nothing loaded yet) leaves the screen as it is.
 */
class FragmentStateCollector(val fragment: PurchaseCreationFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (value == null) return Unit
        if (kind == 1) {
            val state = value as PurchaseOptionsState
            val isEripPurchaseAllowed = state.paymentMethods.any { it.method == EripPaymentMethod }
            fragment.bindProductInfo(state.imageUrl, state.title, state.subtitle)
            fragment.bindUserInfo(state.userInfo)
            fragment.updateEripGuide(state.paymentMethods, state.onlyAuthorizedMethods, false)
            fragment.setSectionsVisible(
                isTestMode = state.isTestMode,
                displayConsent = state.displayConsent,
                displayPolicy = state.displayPolicy,
                displayPromoTariff = false,
                displaySubscriptionPromoTariffContent = false,
                proceedPurchaseButton = false,
                isEripPurchaseAllowed = isEripPurchaseAllowed,
            )
        } else {
            val state = value as PriceState
            fragment.bindPriceDetails(
                state.price,
                state.couponsAvailability,
                state.bonusesState,
                state.paymentMethods,
                state.allowedPurchaseType,
                state.hasCoupons,
                state.hasBonuses,
            )
            // A choice's answer: the sections again, whose binding hides the loading indicator
            // that a coupon or bonuses change showed (setSectionsVisible).
            if (state.couponsAvailability !is CouponsLoading && state.bonusesState !is BonusesLoading) {
                FragmentStateCollector(fragment, 1).invoke(fragment.viewModel.purchaseOptionsState.value)
            }
        }
        return Unit
    }
}

package app.payment

/** The purchase screen's price state: what PurchaseCreationFragment.bindPriceDetails shows. */
data class PriceState(
    val price: PriceUiModel,
    val couponsAvailability: Availability,
    val bonusesState: WithdrawEnabledState,
    val paymentMethods: List<PaymentMethodItem>,
    val allowedPurchaseType: PaymentMethod,
    val hasCoupons: Boolean,
    val hasBonuses: Boolean,
)

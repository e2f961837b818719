package app.payment

/** The price block's texts: the full price, the coupon and bonus discounts (null when none) and the total. */
data class PriceUiModel(
    val hasDetails: Boolean,
    val fullPrice: String,
    val discount: String?,
    val bonusesDiscount: String?,
    val totalPrice: String,
)

package app.payment

/**
 * The discount of the extras answer: the amounts, the coupons that can be chosen (null: coupons
 * can't be used) and the bonus counts (null: bonuses can't be used).
 */
data class DiscountDto(
    val originalPrice: Long,
    val totalPrice: Long,
    val totalDiscount: Long,
    val couponDiscount: Long,
    val bonusesDiscount: Long,
    val coupons: List<String>?,
    val bonuses: BonusesDto?,
)

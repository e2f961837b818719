package app.payment

/**
 * Maps the discount: coupons that can be chosen give a coupon selection, bonuses that can be
 * withdrawn a withdraw state, bonuses that can only accrue an accrual; otherwise no state.
 */
class DiscountMapper {
    fun map(dto: DiscountDto): DiscountInfo {
        val couponState = dto.coupons?.let { SelectionAvailable(ArrayList(it)) }
        val bonusState = dto.bonuses?.let {
            if (it.availableWithdrawalCount > 0) WithdrawEnabled(it.totalCount, it.availableWithdrawalCount, it.accumulateAmount)
            else Accrual(it.totalCount, it.availableWithdrawalCount, it.accumulateAmount)
        }
        return DiscountInfo(dto.originalPrice, dto.totalPrice, dto.totalDiscount, dto.couponDiscount, dto.bonusesDiscount, couponState, bonusState)
    }
}

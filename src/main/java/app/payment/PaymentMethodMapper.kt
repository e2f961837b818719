package app.payment

/** A payment method of the extras answer as the sheet lists it; the SberPay method is [EmptyCard]. */
class PaymentMethodMapper {
    fun map(dto: PaymentMethodDto): Any = if (dto.paymentMethod == "SBER_PAY") EmptyCard.INSTANCE else dto
}

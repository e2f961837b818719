/*
 * Holds a payment-extras response: the payment methods list, plus an optional discount and an
 * optional consent status.
 */
package app.payment

internal data class PaymentExtrasResponseDto(
    val paymentMethods: PaymentMethodsList,
    val discount: DiscountDto?,
    val pspConsentStatus: String?,
)

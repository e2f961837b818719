/*
 * Holds a payment method name and its optional binding info.
 */
package app.payment

data class PaymentMethodDto(
    val paymentMethod: String,
    val bindingInfo: BindingInfoDto?,
)

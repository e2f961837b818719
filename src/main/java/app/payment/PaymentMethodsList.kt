package app.payment

/** The payment methods of the extras answer, and the one the backend selected (null when none). */
data class PaymentMethodsList(val items: List<PaymentMethodDto>, val fallback: PaymentMethodDto?)

package app.payment

/** A row of the payment-method list: an active method (checked when it is the chosen one) or an inactive one. */
sealed interface PaymentMethodItem {
    val method: PaymentMethod
}

data class PaymentMethodItemActive(override val method: PaymentMethod, val checked: Boolean) : PaymentMethodItem

data class PaymentMethodItemInactive(override val method: PaymentMethod) : PaymentMethodItem

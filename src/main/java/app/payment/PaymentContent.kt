package app.payment

import app.payment.PaymentMethodKind as PayMethod
import app.payment.PaymentScreenState as PaymentState

// Content state of the payment sheet: the purchase, the available pay methods and the active one.
data class PaymentContent(
    val productPurchase: PurchaseRecord,
    val methods: ArrayList<*>,
    val activePayMethod: PayMethod?,
    val productImageUrl: String,
    val productTitle: String,
) : PaymentState {

    /**
     * Labels the output "Content" rather than the class name and prints every field.
     */
    override fun toString(): String =
        "Content(productPurchase=$productPurchase, methods=$methods, activePayMethod=$activePayMethod, " +
            "productImageUrl=$productImageUrl, productTitle=$productTitle)"
}

package app.payment

import app.tasks.Single
import app.tasks.TaskSubscriber
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The payment-method screens' data and actions on the pay client (c2_2.paymentMethods,
 * c2_2.purchaseStarter): the purchase's methods (ExtrasPaymentMethodsSource), and starting a
 * payment with one, which fails until the purchase flow is in the build.
 */
fun interface PaymentMethodsSource {
    /** A Single of the purchase's [PaymentMethodsContent]. */
    fun load(purchaseId: PurchaseId): Single
}

fun interface PurchaseStarter {
    /** A Single that ends when the payment with [method] has started. */
    fun start(purchaseId: PurchaseId, method: PaymentMethodKind): Single

    companion object {
        @JvmField
        val UNAVAILABLE = PurchaseStarter { _, _ ->
            TaskSubscriber { -> throw RuStorePaymentException.RuStorePaymentCommonException("The purchase flow of the pay sheet is not in the build yet") }
        }
    }
}

package app.payment

import app.tasks.Single
import app.tasks.TaskSubscriber
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The payment-method screens' data and actions on the pay client (c2_2.paymentMethods,
 * c2_2.purchaseStarter): the purchase's methods, and starting a payment with one. Until the
 * payment extras and the purchase flow are in the build, both fail.
 */
fun interface PaymentMethodsSource {
    /** A Single of the purchase's [PaymentMethodsContent]. */
    fun load(purchaseId: PurchaseId): Single

    companion object {
        @JvmField
        val UNAVAILABLE = PaymentMethodsSource { unavailable("payment extras") }
    }
}

fun interface PurchaseStarter {
    /** A Single that ends when the payment with [method] has started. */
    fun start(purchaseId: PurchaseId, method: PaymentMethodKind): Single

    companion object {
        @JvmField
        val UNAVAILABLE = PurchaseStarter { _, _ -> unavailable("purchase flow") }
    }
}

private fun unavailable(part: String): Single =
    TaskSubscriber { -> throw RuStorePaymentException.RuStorePaymentCommonException("The $part of the pay sheet is not in the build yet") }

package app.payment

import android.content.ComponentName

import com.vk.push.core.utils.findServiceByAction

import ru.rustore.sdk.pay.model.RuStorePaymentException

class PaymentCallbackDispatcher(
    val kind: Int,
    private val receiver: Any?,
) : (Any?) -> Any? {

    /**
     * Kind selects both the argument type and the receiver type; a mismatch throws
     * ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        1 -> (receiver as RequestFactory).create(o as PaymentMethodInfo)

        // Kind 3 behaves exactly like kind 1.
        3 -> (receiver as RequestFactory).create(o as PaymentMethodInfo)

        // The other kinds wait in src/pending/java/app/payment/PaymentCallbackDispatcher.kt for their classes.
        else -> throw IllegalStateException("Unknown kind: $kind")
    }
}

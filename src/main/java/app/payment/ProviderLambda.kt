package app.payment

import android.content.Context
import android.os.Build
import android.widget.ImageView
import app.hknmtta.obdscan.R
import com.vk.push.common.Logger
import com.vk.push.common.messaging.RemoteMessage
import kotlin.jvm.internal.Lambda

/**
 * Dispatches on id, and each id expects one concrete type in value. A mismatched pairing throws
 * ClassCastException when invoked. Any id not listed, including negative ones, falls through to
 * the Logger branch.
 */
class ProviderLambda(
    val id: Int,
    val value: Any?,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val config: Any?

        when (id) {
            14 -> {
                config = value as CheckoutRequest
            }

            28 -> {
                val message = value as RemoteMessage
                // A missing key or value list becomes empty, which yields an empty map.
                val keys = message.a.getStringArrayList("vk.data_key") ?: emptyList<String>()
                val values = message.a.getStringArrayList("vk.data_value") ?: emptyList<String>()
                // zip stops at the shorter list, so unpaired keys or values are dropped. For a
                // repeated key, the later value wins.
                config = keys.zip(values).toMap()
            }

            20 -> {
                config = value as ReceiptSendingFragment
            }
            0 -> {
                config = (this.value as OwnerLambda).owner.viewModelStore
            }
            // The other kinds wait in src/pending/java/app/payment/ProviderLambda.kt for their classes.
            else -> {
                config = (value as Logger).createLogger("MessagesIPC")
            }
        }

        return config
    }
}

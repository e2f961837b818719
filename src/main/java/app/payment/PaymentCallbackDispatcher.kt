/*
 * Routes a one-argument callback by kind. Kinds 1 and 3 build a request from a request type, kind
 * 4 resolves a push service component from a service name, and every other kind passes a throwable
 * to an error handler. The receiver's required type depends on kind, so a mismatched pair fails
 * with a ClassCastException.
 */
package app.payment

import android.content.ComponentName

import com.vk.push.core.utils.findServiceByAction
import push.PushServiceIpcClient
import errors.ErrorHandler

import ru.rustore.sdk.pay.model.RuStorePaymentException

class PaymentCallbackDispatcher(
    val kind: Int,
    private val receiver: Any?,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? = when (kind) {
        1 -> (receiver as RequestFactory).create(o as RequestType)

        3 -> (receiver as RequestFactory).create(o as RequestType)

        // If nothing in serviceName handles the action, the result is ComponentName(serviceName,
        // the fixed PushService class), built after a warning is logged.
        4 -> (o as String).let { serviceName ->
            val resolver = receiver as PushServiceIpcClient
            // Falls back to the default push service component when no service handles the action
            findServiceByAction(resolver.context, serviceName, "com.vk.push.PUSH_SERVICE") ?: run {
                resolver.logger.warn(
                    "Unable to resolve service in $serviceName" +
                        " by action com.vk.push.PUSH_SERVICE, try connect to com.vk.push.pushsdk.ipc.PushService"
                )
                ComponentName(serviceName, "com.vk.push.pushsdk.ipc.PushService")
            }
        }

        // Kinds 0 and 2 wait in src/pending/java/app/payment/PaymentCallbackDispatcher.kt for their classes.
        else -> {
            (receiver as ErrorHandler).onError(o as Throwable?)
            Unit
        }
    }
}

package app.payment

import android.content.ComponentName

import com.vk.push.core.utils.findServiceByAction

import errors.ErrorHandler

import push.PushServiceIpcClient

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
        0 -> {
            val marker = o as PaymentMarker
            val processor = receiver as PaymentProcessor
            // The default filter marker only dispatches an event while the state is confirmed;
            // otherwise nothing happens.
            if (marker is DefaultPaymentFilter) {
                val state = processor.stateHolder.state
                if (state is PaymentConfirmed) {
                    val event = PaymentConfirmedEvent(state.paymentId)
                    (processor.owner.navigation.value as PaymentNavigator).router.dispatch(event, false)
                }
            } else if (marker is PaymentRejected) {
                // A rejected external payment ends the processor with a common payment exception.
                processor.fail(
                    RuStorePaymentException.RuStorePaymentCommonException(
                        "External payment was rejected"
                    )
                )
            }
            Unit
        }

        1 -> (receiver as RequestFactory).create(o as PaymentMethodInfo)

        2 -> {
            (receiver as PaymentProcessor).fail(o as Throwable)
            Unit
        }

        // Kind 3 behaves exactly like kind 1.
        3 -> (receiver as RequestFactory).create(o as PaymentMethodInfo)

        4 -> (o as String).let { serviceName ->
            val resolver = receiver as PushServiceIpcClient
            // Falls back to the default push service component when no service handles the action
            findServiceByAction(resolver.context, serviceName, "com.vk.push.PUSH_SERVICE") ?: run {
                resolver.logger.warn(
                    "Unable to resolve service in $serviceName" +
                        " by action com.vk.push.PUSH_SERVICE, try connect to com.vk.push.pushsdk.ipc.PushService"
                )
                // serviceName serves as the package name of the fallback component.
                ComponentName(serviceName, "com.vk.push.pushsdk.ipc.PushService")
            }
        }

        else -> {
            (receiver as ErrorHandler).onError(o as Throwable?)
            Unit
        }
    }
}

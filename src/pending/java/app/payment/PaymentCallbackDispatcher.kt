// Parked kind branches of app/payment/PaymentCallbackDispatcher.kt (see RULES.md, merged kind classes): each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// Imports used only by the parked kinds
import errors.ErrorHandler
import push.PushServiceIpcClient
// kind 0, from invoke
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
// kind 2, from invoke
        2 -> {
            (receiver as PaymentProcessor).fail(o as Throwable)
            Unit
        }
// kind 4, from invoke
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
// kind else, from invoke
        else -> {
            (receiver as ErrorHandler).onError(o as Throwable?)
            Unit
        }

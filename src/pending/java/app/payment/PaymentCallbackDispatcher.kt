// Parked kind branches of app/payment/PaymentCallbackDispatcher.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// Imports used only by the parked kinds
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

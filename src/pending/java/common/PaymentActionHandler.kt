// Parked kind branches of common/PaymentActionHandler.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
import app.payment.DispatchLambda
import app.payment.ErrorState
import app.payment.LoadingState
import app.payment.OrderEvent
import pay.OrderResultMapper
import pay.OrderStatusLambda
import app.payment.PaymentParams
import app.payment.PaymentState2
import pay.PaymentStatusErrorChecker
import pay.PaymentViewModel
import app.payment.ProductItemType
import app.payment.ProductRequest
import app.payment.ResultFragment
import app.payment.SubscriptionItemType
import app.payment.TouchListener
import pay.ViewUtils
import app.payment.WebViewClientImpl
// kind 19, from invoke
            19 -> {
                // Kind 19 sends the request through the client with the captured string and
                // returns whatever send returns, unchanged.
                val payment = input as GetRequest
                return (target as PaymentParams).client.send(arg as String, payment)
            }
// kind 25, from invoke
            25 -> {
                val fragmentTransaction = input as FragmentTransaction
                PaymentRouter.applyFadeAnimations(target as PaymentRouter, fragmentTransaction)
                // Adds the result screen to the payment container, with fade animations and the
                // class's simple name as tag.
                fragmentTransaction.add(
                    R.id.sdk_pay_pay_container,
                    arg as ResultFragment,
                    ResultFragment::class.java.simpleName,
                )
                return Unit
            }
// kind 26, from invoke
            26 -> {
                // Kind 26 builds the order-status check for one order event and returns it as a
                // mapped single.
                val orderEvent = input as OrderEvent
                val paymentViewModel = target as PaymentViewModel
                val errorChecker = arg as PaymentStatusErrorChecker
                val confirmationParams = paymentViewModel.params
                val orderId = orderEvent.orderId
                val confirmationId = orderEvent.confirmationId
                val orderStore = confirmationParams.store
                // isBlank is true for an empty or all-whitespace order id; that case throws
                // IllegalStateException instead of building the chain.
                return if (!orderId.isBlank()) {
                    // The lock covers only building the single, not its later execution.
                    val statusSingle = synchronized(orderStore) {
                        FlatMapSingle(
                            TaskSubscriber(LambdaTask(16, orderStore, orderId)),
                            OrderStatusLambda(1, orderStore, orderId),
                        )
                    }
                    // Each status result goes through a kind 20 handler carrying the confirmation
                    // id, and OrderResultMapper maps the outcome using the event, error checker
                    // and view model.
                    Singles.map(
                        FlatMapSingle(
                            statusSingle,
                            PaymentActionHandler(20, confirmationParams, confirmationId),
                        ),
                        OrderResultMapper(orderEvent, errorChecker, paymentViewModel),
                    )
                } else {
                    throw IllegalStateException("Check failed.")
                }
            }

/*
 * Retries a mobile-phone payment through two kinds that hand over to each other. Kind 0 takes a
 * failed purchase reload and either schedules a delayed retry or ends the payment with an error.
 * Kind 1 runs after that delay and reloads the purchase. Both share the view model's pendingCount
 * across attempts.
 */
package app.payment

import callbacks.ViewModelCallback
import ru.rustore.sdk.pay.model.PurchaseId
import scheduling.ErrorHandlers
import app.reactive.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import app.tasks.Singles
import app.tasks.FlatMapSingle
import app.tasks.TaskSubscriber
import lg.AnswerEnds
import app.tasks.ObserveOnSingle

/**
 * Kind 0 handles a payment error, kind 1 reloads the payment after the retry delay.
 */
internal class PaymentErrorRetry(
    private val viewModel: MobilePaymentViewModel,
    private val purchaseId: PurchaseId,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val err = p1 as Throwable
                // The count is incremented before the test, so failures 1 to 4 may retry; on the
                // fifth, 4 becomes 5, fails the < 5 test and ends the payment.
                val attempts = ++viewModel.pendingCount
                // Network errors are retried after a 5 s delay until five attempts were counted.
                if ((err is UnknownHostException || err is ConnectException || err is SocketTimeoutException) && attempts < 5) {
                    val delayed = Singles.delay(TaskSubscriber(StaticCallables.UNIT), 5000L)
                    viewModel.disposables.add(
                        Singles.subscribe(
                            delayed,
                            ErrorHandlers.DEFAULT,
                            PaymentErrorRetry(viewModel, purchaseId, 1),
                        )
                    )
                } else {
                    // A fixed message is used when the throwable has no localized message.
                    viewModel.finishWithError(err.localizedMessage ?: "Error occurred during payment by mobile phone account")
                }
                return Unit
            }
            else -> {}
        }
        // Kind 1 receives Unit from the delay, posts WebErrorState, then requests the purchase on
        // the io scheduler.
        p1 as Unit
        viewModel.eventChannel.send(WebErrorState)
        val session = viewModel.paymentConfig.screenArgs.config.session
        val ioScheduler = Schedulers.io()
        val request = Singles.subscribeOnObserveOn(ioScheduler, TaskSubscriber(PurchaseRequest(purchaseId, 2)), ioScheduler)
        val response = Singles.map(
            FlatMapSingle(request, ApiCallFunction(23, session.repository)),
            AnswerEnds.PURCHASE,
        )
        val mainScheduler = Schedulers.main()
        // Errors go back into kind 0, so another failure raises the count again; results are
        // observed on the main scheduler before the view model callback runs.
        viewModel.disposables.add(
            Singles.subscribe(
                ObserveOnSingle(response, mainScheduler),
                PaymentErrorRetry(viewModel, purchaseId, 0),
                ViewModelCallback(29, viewModel),
            )
        )
        return Unit
    }

}

/*
 * Decides whether a purchase status is final and polls the backend until one is. awaitFinalStatus
 * loops on the calling thread: each pass builds a purchase request on the io scheduler, blocks on
 * a latch until it settles, pushes the status to the emitter, then either completes the emitter or
 * sleeps. It returns early whenever the emitter reports it has stopped, and a failed request
 * rethrows its error out of the loop.
 */
package app.payment

import android.os.SystemClock
import producer.EmitterScope
import ru.rustore.sdk.pay.model.ApplicationPurchaseStatus
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseStatus
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import app.reactive.Schedulers
import app.tasks.LatchedResultSetter
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlin.Result
import app.tasks.Singles
import app.tasks.FlatMapSingle
import app.tasks.TaskSubscriber

internal class PurchaseStatusPoller(
    val timeSource: ElapsedTimeSource,
    val statusSource: PurchaseStatusSource,
    val sessionHolder: PurchaseSessionHolder,
) {
    public fun isFinalStatus(status: PurchaseStatus): Boolean {
        val productStatusSource = sessionHolder.store.currentPurchase?.paymentMethod
        val isPaidFinal = productStatusSource is PrimaryPaymentMethod && status == ProductPurchaseStatus.PAID
        val isActiveFinal = productStatusSource is SecondaryPaymentMethod && status == ProductPurchaseStatus.PAID

        // CONFIRMED, PAID, ACTIVE and REJECTED of the listed status types are final; any other
        // value returns false and keeps the poll going.
        return isPaidFinal ||
            isActiveFinal ||
            status == ApplicationPurchaseStatus.CONFIRMED ||
            status == ProductPurchaseStatus.CONFIRMED ||
            status == ProductPurchaseStatus.PAID ||
            status == SubscriptionPurchaseStatus.ACTIVE ||
            status == ProductPurchaseStatus.REJECTED ||
            status == ApplicationPurchaseStatus.REJECTED ||
            status == SubscriptionPurchaseStatus.REJECTED
    }

    /** The status step of the polled statuses (SwitchFunction kind 11): whether the status is final. */
    fun map(status: PurchaseStatus): Boolean = isFinalStatus(status)

    internal companion object {
        /**
         * Polls the purchase status at most every 1.5 s and emits each result
         * until the status is final, the emitter stops or the deadline passes.
         */
        @Throws(InterruptedException::class)
        public fun awaitFinalStatus(
            poller: PurchaseStatusPoller,
            statusSetter: EmitterScope,
            purchaseId: PurchaseId,
            deadlineMillis: Long,
        ) {
            // The deadline is on the elapsedRealtime clock, so it must be derived from
            // SystemClock.elapsedRealtime, not wall-clock time; if it has already passed, nothing
            // is requested and the emitter is left as it is.
            while (SystemClock.elapsedRealtime() < deadlineMillis) {
                if (statusSetter.emitter.isStopped()) {
                    return
                }

                val statusSource = poller.statusSource
                val session = statusSource.sessionRef.value as PaymentSession
                val ioScheduler = Schedulers.io()
                val request = Singles.subscribeOnObserveOn(ioScheduler, TaskSubscriber(PurchaseRequest(purchaseId, 0)), ioScheduler)
                val d = Singles.map(
                    Singles.map(
                        FlatMapSingle(request, ApiCallFunction(16, session.repository)),
                        PurchaseResponseParser()::parsePurchase,
                    ),
                    StatusResultFunction(10, statusSource),
                )
                // result and latch go to both setters, and after latch.await() result.element is
                // read as a Result, so this pass waits for exactly one outcome.
                val result = Ref.ObjectRef<Result<Any?>>()
                val latch = CountDownLatch(1)
                val subscription = Singles.subscribe(
                    d,
                    LatchedResultSetter(result, latch, 0),
                    LatchedResultSetter(result, latch, 1),
                )
                try {
                    latch.await()
                } finally {
                    // The subscription is disposed even when await is interrupted; the
                    // InterruptedException then propagates as declared by @Throws.
                    subscription.dispose()
                }

                val invokeResult = checkNotNull(result.element) as Result<*>
                // A failed request rethrows here and ends the loop.
                val status = invokeResult.getOrThrow() as PurchaseStatus
                // Checked again because the emitter may have stopped during the blocking request.
                if (statusSetter.emitter.isStopped()) {
                    return
                }

                // A final status is set before the emitter is cancelled and completed, so it is
                // emitted too.
                statusSetter.emitter.set(status)
                if (poller.isFinalStatus(status)) {
                    statusSetter.emitter.cancel()
                    statusSetter.emitter.complete()
                    return
                }

                val remaining = deadlineMillis - SystemClock.elapsedRealtime()
                // Sleep is capped at 1.5 s and at the time left; with 900 ms remaining it sleeps
                // 900 ms, and the while check then ends the loop.
                val sleepMillis = if (remaining > 1_500L) 1_500L else remaining
                if (sleepMillis > 0L) {
                    try {
                        Thread.sleep(sleepMillis)
                    } catch (interrupted: Throwable) {
                        // An interrupted sleep restores the flag and keeps looping; if another
                        // pass runs, its latch.await() then throws InterruptedException.
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    }
}

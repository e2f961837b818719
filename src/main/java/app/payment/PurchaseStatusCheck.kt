/*
 * Polls one purchase for its final status with a one-minute deadline, then makes sure the session
 * result ends closed, either with the thrown error or with a timeout exception.
 */
package app.payment

import android.os.SystemClock
import app.session.PurchaseSession
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

internal class PurchaseStatusCheck(
    val validator: PurchaseStatusPoller,
    val purchaseId: PurchaseId
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val unit = Unit
        val session = value as PurchaseSession

        val callback = session.result

        // The deadline is on the boot clock, so wall-clock changes do not affect it: at 5000 ms
        // uptime it is 65000.
        val timeoutMs = SystemClock.elapsedRealtime() + 60000
        val blockInstance = runCatching {
            PurchaseStatusPoller.awaitFinalStatus(validator, session, purchaseId, timeoutMs)
        }
        val e = blockInstance.exceptionOrNull()

        if (e != null) {
            // The isDone checks leave alone a result the poll already completed.
            if (!callback.isDone()) {
                callback.fail(e)
                callback.close()
            }

        } else if (!callback.isDone()) {
            callback.fail(RuStorePaymentException.RuStorePaymentCommonException("Purchase status validation timeout"))
            callback.close()
        }

        return unit
    }
}

package work

import completion.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineScope
import push.availability.PushAvailabilityChecker
import kotlin.coroutines.Continuation

/**
 * The availability check launched by common.PaymentActionHandler kind 6: completes the holder
 * with the hosts' availability, or with the error that check threw.
 */
internal class PurchaseCoroutine(
    private val holder: CoroutineScopeHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val checker: PushAvailabilityChecker,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            holder.succeed(checker.hostsUseCase())
        } catch (error: Exception) {
            holder.fail(error)
        }
    }
}

/*
 * Starts a push availability check and returns a promise that the started work completes. The
 * promise gets one listener, and which one depends on whether the scope carries a dispatcher.
 */
package push.availability

import com.vk.push.common.Logger
import com.vk.push.core.domain.usecase.CheckHostsAvailabilityUseCase
import analytics.FlagConfigSource
import analytics.RemoteConfigSource
import completion.CoroutineScopeHolder
import completion.ResultPromise
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor
import app.install.PaymentActionHandler

internal class PushAvailabilityChecker(
    val scope: CoroutineScope,
    val hostsUseCase: CheckHostsAvailabilityUseCase,
    logger: Logger,
) : AvailabilityChecker {

    private val logger = logger.createLogger(this)

    @OptIn(ExperimentalStdlibApi::class)
    override fun checkAvailability(): ResultPromise {
        logger.info("Check push availability")

        val task = PaymentActionHandler(6, scope, this)
        val result = ResultPromise()
        // The holder wraps the returned promise, so the task completes that same object through
        // it.
        task.invoke(CoroutineScopeHolder(result))

        // The listener runs on the scope's dispatcher when the scope has one.
        val dispatcher = scope.coroutineContext[CoroutineDispatcher]
        val executor: Executor? = dispatcher?.asExecutor()
        // With no dispatcher in the scope's context, a different listener is attached with a null
        // executor.
        if (executor == null) {
            result.addListener(FlagConfigSource(7), null)
            return result
        }
        result.addListener(RemoteConfigSource(7), executor)
        return result
    }
}

/*
 * Starts one availability check in a new coroutine on the given scope and returns without waiting
 * for it to finish.
 */
package push.availability

import completion.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AvailabilityLauncher(
    private val scope: CoroutineScope,
    private val dependencies: AvailabilityDependencies,
    private val target: String,
    private val kind: Int,
) : (CoroutineScopeHolder) -> Unit {

    override fun invoke(resultJob: CoroutineScopeHolder) {
        // Kind 0 runs checkStartTask; every other kind runs checkSender, with the same holder,
        // dependencies and target.
        when (kind) {
            0 -> scope.launch { checkStartTask(resultJob, dependencies, target) }
            else -> scope.launch { checkSender(resultJob, dependencies, target) }
        }
    }
}

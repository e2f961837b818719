/*
 * Two suspend checks each run one task for the target and pass its outcome to the holder: a
 * success value goes to succeed and a failure goes to fail.
 */
package push.availability

import completion.CoroutineScopeHolder

internal suspend fun checkStartTask(
    resultJob: CoroutineScopeHolder,
    dependencies: AvailabilityDependencies,
    target: String
) {
    dependencies.startTask.execute(target)
        .onSuccess { resultJob.succeed(it) }
        .onFailure { resultJob.fail(it) }
}

internal suspend fun checkSender(
    resultJob: CoroutineScopeHolder,
    dependencies: AvailabilityDependencies,
    target: String
) {
    dependencies.senderTask.send(target)
        .onSuccess { resultJob.succeed(it) }
        .onFailure { resultJob.fail(it) }
}

package metrics.jobs

import android.app.job.JobParameters
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService

/** Finishes the job after a send attempt; kind 0 receives the error, other kinds the result. */
internal class JobFinishCallback(
    private val service: SendMetricsEventJobService,
    private val jobParameters: JobParameters,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Only a type check; a mismatched value throws before jobFinished is reached.
            0 -> value as Throwable
            else -> value as Unit
        }
        // When service.stopped is set the job is not finished here; false asks not to reschedule.
        if (!service.stopped) {
            service.jobFinished(jobParameters, false)
        }
        return Unit
    }
}

package analytics.metrics

import analytics.AnalyticsPipeline
import app.tasks.LambdaTask
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber

/** The metrics client: records an event (saved, then sent) on the pipeline's own thread. */
class ReferrerDataRecord(val pipeline: AnalyticsPipeline) {

    fun record(event: MetricsEvent): Single = Singles.subscribeOnObserveOn(
        pipeline.scheduler,
        TaskSubscriber(LambdaTask(10, pipeline, event) as () -> Any),
        pipeline.scheduler,
    )
}

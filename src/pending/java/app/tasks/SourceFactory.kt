package app.tasks

import app.analytics.LazyProvider
import core.Scheduler
import kotlin.jvm.internal.s_2

class SourceFactory(
    val upstream: Scheduler,
    val timeout: Long,
) : (Any?) -> Source {
    override fun invoke(o: Any?): Source {
        // Each call builds a fresh target, which the timeout armer and the provider share.
        val target = s_2()
        val timeoutArmer = TimeoutArmer(target, upstream, timeout, o)
        val taskSubscriber = TaskSubscriber(timeoutArmer)
        val lazyProvider = LazyProvider(2, target)
        return Source(taskSubscriber, lazyProvider)
    }
}

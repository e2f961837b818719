/*
 * Each call builds a fresh Ref shared by a TimeoutArmer and an ObserverAction, then returns a kind
 * 0 Source over a TaskSubscriber that wraps the armer.
 */
package app.tasks

import app.reactive.Scheduler
import kotlin.jvm.internal.Ref

class SourceFactory(
    val upstream: Scheduler,
    val timeout: Long,
) : (Any?) -> Source {
    override fun invoke(o: Any?): Source {
        val target = Ref.ObjectRef<Any>()
        val timeoutArmer = TimeoutArmer(target, upstream, timeout, o)
        val taskSubscriber = TaskSubscriber(timeoutArmer)
        val lazyProvider = ObserverAction(4, target, null)
        return Source(taskSubscriber, lazyProvider)
    }
}

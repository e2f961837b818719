package utils

import app.reactive.Scheduler
import app.tasks.Observable
import stream.Observer

object TaskUtils {
    /** Subscribes to source on the scheduler's thread, so the upstream work runs there. */
    @JvmStatic
    fun subscribeOn(source: Observable, scheduler: Scheduler): Observable = object : Observable() {
        override fun subscribe(observer: Observer) {
            scheduler.execute { source.subscribe(observer) }
        }
    }
}

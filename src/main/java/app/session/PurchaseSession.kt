package app.session

import java.util.concurrent.CopyOnWriteArrayList
import producer.EmitterScope
import producer.ValueEmitter

/** The scope of one purchase-status check: the poller emits statuses into result, and the check ends it. */
class PurchaseSession(val result: StatusCallback) : EmitterScope {
    override val emitter: ValueEmitter
        get() = result
}

/**
 * Keeps the statuses of one check in order and how the check ended: completed (a final status came),
 * or failed. Once done it takes nothing more.
 */
open class StatusCallback : ValueEmitter {
    val values: MutableList<Any?> = CopyOnWriteArrayList()

    @Volatile
    var error: Throwable? = null
        private set

    @Volatile
    private var done = false

    @Volatile
    private var cancelled = false

    override fun isStopped(): Boolean = done || cancelled

    override fun set(value: Any?) {
        if (!isStopped()) values.add(value)
    }

    override fun complete() {
        done = true
    }

    override fun cancel() {
        cancelled = true
    }

    fun isDone(): Boolean = done

    open fun fail(e: Throwable) {
        if (!done) {
            error = e
            done = true
        }
    }

    fun close() {
        done = true
    }
}

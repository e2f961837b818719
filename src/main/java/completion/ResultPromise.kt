package completion

import core.FailureResult
import java.util.concurrent.Executor

/**
 * A result that arrives later. Listeners added after it is done are told at once; each listener
 * is told once, on its executor when it has one, else on the completing thread.
 */
class ResultPromise {
    private val lock = Any()
    private var done = false
    private var outcome: Any? = null
    private val listeners = ArrayList<(Any?) -> Unit>()

    fun addListener(listener: CompletionListener, executor: Executor?): ResultPromise =
        add(executor) { listener.onComplete((it as? FailureResult)?.exception) }

    /** Tells call the outcome: the value, or a FailureResult holding the error. */
    fun whenDone(call: (Any?) -> Unit): ResultPromise = add(null, call)

    internal fun complete(value: Any?) {
        val toTell: List<(Any?) -> Unit>
        synchronized(lock) {
            if (done) return
            done = true
            outcome = value
            toTell = ArrayList(listeners)
            listeners.clear()
        }
        toTell.forEach { it(value) }
    }

    private fun add(executor: Executor?, call: (Any?) -> Unit): ResultPromise {
        val listener: (Any?) -> Unit =
            if (executor == null) call else { value -> executor.execute { call(value) } }
        val value: Any?
        synchronized(lock) {
            if (!done) {
                listeners.add(listener)
                return this
            }
            value = outcome
        }
        listener(value)
        return this
    }
}

package app.payment

import core.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A channel of pay events (errors, invoices, payment events): post, emit, push and publish hand
 * the value to each listener and keep it as the last one; a value posted with replay also reaches
 * a listener that comes later.
 */
class PayEventChannel {
    @Volatile
    var last: Any? = null
        private set

    @Volatile
    private var replayLast = false

    private val listeners = CopyOnWriteArrayList<(Any?) -> Unit>()

    fun listen(listener: (Any?) -> Unit): Disposable {
        listeners += listener
        if (replayLast) listener(last)
        return Disposable { listeners -= listener }
    }

    fun post(value: Any?, replay: Boolean = true) {
        last = value
        replayLast = replay
        listeners.forEach { it(value) }
    }

    fun emit(value: Any?) = post(value)

    fun push(value: Any?) = post(value)

    fun send(value: Any?) = post(value)

    fun publish(value: Any?, replay: Boolean) = post(value, replay)
}

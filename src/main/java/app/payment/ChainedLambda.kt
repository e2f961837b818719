/*
 * Adapts stored functions to one-argument task callbacks, and the chosen constructor fixes the
 * kind: the callback constructor takes any kind, while the factory constructor always sets 2.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import app.tasks.Singles
import app.tasks.Single

// Kinds 0 and 1 pass the error to the wrapped callback; otherwise the wrapped factory's source is chained.
class ChainedLambda : Lambda<Any?>, (Any?) -> Any? {
    val kind: Int
    val delegate: Lambda<*>

    constructor(callback: (Any?) -> Any?, kind: Int) : super(1) {
        this.kind = kind
        this.delegate = callback as Lambda<*>
    }

    constructor(factory: () -> Any?) : super(1) {
        this.kind = 2
        this.delegate = factory as Lambda<*>
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val error = p1 as Throwable
            (delegate as (Any?) -> Any?).invoke(error)
            Unit
        }
        1 -> {
            val error = p1 as Throwable
            (delegate as (Any?) -> Any?).invoke(error)
            Unit
        }
        else -> {
            // The argument is only checked to be a FlowEvent and is not otherwise used; the
            // factory must return a Single, which is then mapped to completion.
            p1 as FlowEvent
            val r = (delegate as () -> Any?).invoke()
            Singles.map(r as Single, ResultMappers.completion)
        }
    }
}

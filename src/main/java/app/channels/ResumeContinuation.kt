// The continuation the compiler makes for kotlinx-coroutines' ProducerScope.awaitClose(block):
// it holds the block, the boxed result and the label, and re-enters awaitClose on resume.
// ContinuationImpl is the stdlib's own base of such continuations (internal to the stdlib).
// Nothing in the app makes one: the served kotlinx-coroutines keeps its own for awaitClose, and
// awaitClose, not knowing this class, would start over with the null scope and fail its check.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package app.channels

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Lambda

internal class ResumeContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var receiver: Lambda<*>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Kept as the boxed Result, failure included, without unwrapping.
        this.result = result
        // Flag the continuation as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE

        // Both other arguments are null, so only this continuation carries the state.
        return (ProducerScope<*>::awaitClose as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}

package app.channels

import android.support.v4.media.session.a_2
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
        return a_2.f(null, null, this)
    }
}

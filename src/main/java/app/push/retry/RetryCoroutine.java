/*
 * Continuation for RetryingClient.request, keeping the last resumed result and a state label
 * between suspensions.
 */
package app.push.retry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import core.ResultUtils;

public final class RetryCoroutine extends ContinuationImpl {
    public Object result;
    public int label;
    public final RetryingClient owner;

    public RetryCoroutine(RetryingClient owner, Continuation value) {
        super(value);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sign bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters request with this object; the suspension marker is passed up as is, and any
        // other value is wrapped in ResultUtils.
        object = this.owner.request(this);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : new ResultUtils(object);
    }
}

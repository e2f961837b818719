package app.push.retry;

import com.vk.push.common.AppInfo;
import com.vk.push.core.retry.RequestRetryComponent;

import java.util.concurrent.CancellationException;

import core.FailureResult;
import core.ResultUtils;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * An IPC client that binds to a push host through its retry component: while no host can be bound
 * (or the bound one is not the master) it binds again after the component's back-off.
 */
public abstract class RetryingClient extends IpcClientBase {
    private final RequestRetryComponent retries;

    protected RetryingClient(RequestRetryComponent retries) {
        this.retries = retries;
    }

    /**
     * The suspend function request(): the AppInfo of the bound host, or the FailureResult of the
     * last error, in a ResultUtils. RetryCoroutine is its state: label 0 starts, label 1 resumes
     * after the retry component suspended. A cancellation is not an outcome: it goes on to the caller.
     */
    public final Object request(Continuation<Object> completion) {
        RetryCoroutine state;
        if (completion instanceof RetryCoroutine && (((RetryCoroutine) completion).label & Integer.MIN_VALUE) != 0) {
            state = (RetryCoroutine) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new RetryCoroutine(this, completion);
        }
        boolean resumed = state.label != 0;
        try {
            if (!resumed) {
                state.label = 1;
                Object bound = retries.<AppInfo>retry(this::connect, state);
                return bound == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? bound : new ResultUtils(bound);
            }
            ResultKt.throwOnFailure(state.result);
            return state.result;
        } catch (CancellationException cancelled) {
            throw cancelled;
        } catch (Exception error) {
            // Boxed here on the first pass; on a resumed pass RetryCoroutine boxes it.
            FailureResult failure = new FailureResult(error);
            return resumed ? failure : new ResultUtils(failure);
        }
    }
}

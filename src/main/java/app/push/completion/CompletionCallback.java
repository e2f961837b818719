/*
 * Disposes the wrapped OperatorObserver task when completion is signalled, with or without an
 * error.
 */
package app.push.completion;

import handlers.CompletionHandler;
import app.tasks.OperatorObserver;

public final class CompletionCallback implements CompletionHandler {
    /**
     * Only picks a switch branch in onComplete; it does not change the outcome.
     */
    public final int mode;
    public final OperatorObserver task;

    public CompletionCallback(OperatorObserver task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void onComplete(Throwable throwable) {
        // Every mode, including unknown values, disposes the task, and the throwable is ignored.
        switch (this.mode) {
            case 0:
                this.task.dispose();
                break;
            case 1:
                this.task.dispose();
                break;
            case 2:
                this.task.dispose();
                break;
            default:
                this.task.dispose();
                break;
        }
    }
}

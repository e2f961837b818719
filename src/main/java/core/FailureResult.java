package core;

/**
 * A failed outcome, held in place of the value (see ResultUtils).
 */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}

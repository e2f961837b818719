package core;

/**
 * The box of an outcome: either the value itself or a FailureResult. Java code cannot make or read
 * Kotlin's own Result box, so the outcome travels in this one.
 */
public final class ResultUtils {
    public final Object value;

    public ResultUtils(Object value) {
        this.value = value;
    }

    /**
     * The exception of an outcome that is a FailureResult, otherwise null.
     */
    public static Throwable getError(Object value) {
        return value instanceof FailureResult ? ((FailureResult) value).exception : null;
    }
}

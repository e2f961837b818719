package functions;

import app.callbacks.Callback;

/**
 * A callback told the boxed outcome (core.ResultUtils) of a finished call.
 */
public interface ResultCallback extends Callback {
}

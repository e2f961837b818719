package functions;

import kotlin.jvm.functions.Function1;

/**
 * A callback told the boxed outcome (core.ResultUtils) of a finished call.
 */
public interface ResultCallback extends Function1<Object, Object> {
}

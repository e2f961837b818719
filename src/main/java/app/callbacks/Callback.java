package app.callbacks;

import kotlin.jvm.functions.Function1;

/**
 * A callback told one value: the boxed outcome of a call, or a value to map.
 */
public interface Callback extends Function1<Object, Object> {
}

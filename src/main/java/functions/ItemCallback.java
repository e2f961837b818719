package functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Told each request that waited for an IPC client's connection, when the client hands them over.
 */
public interface ItemCallback extends Function1<Object, Unit> {
}

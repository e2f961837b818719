/*
 * One-argument function that casts its argument to Throwable, which throws for any other type, and
 * passes it to handler, returning Unit whatever id holds.
 */
package app.payment

import kotlin.jvm.internal.Lambda

class ErrorForwarder(
    val handler: FunctionRefInvoker,
    val id: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                handler.invoke(p1 as Throwable)
                return Unit
            }

            else -> {
                handler.invoke(p1 as Throwable)
                return Unit
            }
        }
    }
}

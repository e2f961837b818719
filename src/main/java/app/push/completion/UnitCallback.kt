/*
 * No-op callbacks that only check their argument's type. Kind 0 expects Unit, kind 1 expects a
 * Throwable, and a mismatch throws. The companion keeps one shared instance of each.
 */
package app.push.completion

import kotlin.jvm.internal.Lambda

class UnitCallback(arity: Int, val kind: Int) :
    Lambda<Any>(arity), Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                value as Unit
                return Unit
            }
            else -> { // 1: (Throwable) -> Unit
                value as Throwable
                return Unit
            }
        }
    }

    companion object {
        val unitInstance: UnitCallback = UnitCallback(1, 0)
        val throwableInstance: UnitCallback = UnitCallback(1, 1)
    }
}

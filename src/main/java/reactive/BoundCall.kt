package reactive

import app.tasks.LambdaTask
import java.util.concurrent.Callable

/** Runs [LambdaTask] of [kind] on [target] and [arg] when called (PurchaseFlowController's name for it). */
class BoundCall(val kind: Int, val target: Any?, val arg: Any?) : Callable<Any?> {
    override fun call(): Any? = LambdaTask(kind, target, arg).invoke()
}

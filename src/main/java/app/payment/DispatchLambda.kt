package app.payment

import kotlin.jvm.internal.Lambda

// Case 0 passes the event to the controller's processor; any other case hands the action to its action handler.
class DispatchLambda(val owner: PurchaseController, val caseIndex: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Case 0 returns the processor's result and other cases return Unit. An argument of the wrong
     * type makes the cast throw.
     */
    override operator fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> owner.processor.process(p1 as DiscountInfo)
        else -> { owner.actionHolder.actions.handle(p1 as DiscountInfo); Unit }
    }
}

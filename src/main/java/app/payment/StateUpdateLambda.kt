package app.payment

import kotlin.jvm.internal.Lambda

// Updates one field of the owner or calls one of its mappers, depending on kind.
class StateUpdateLambda(
    val owner: PaymentStateOwner,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Kinds 0 and 2 assign a value and return Unit. Kind 1 and any other kind return the mapper's
     * result. An argument of the wrong type makes the cast throw.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { owner.sheetStateHolder.container = PaymentSheetState((p1 as PaymentInput).details.sheetKey) }
        1 -> owner.inputMapper.map(p1 as PaymentInput)
        2 -> { owner.purchaseHolder.purchase = (p1 as PurchaseRecord) }
        else -> owner.errorMapper.map(p1 as Throwable)
    }
}

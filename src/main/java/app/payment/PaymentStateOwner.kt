package app.payment

import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * Holds what the pay sheet loaded for a payment (StateUpdateLambda): the sheet's content state and
 * the purchase, with the mappers of the loaded input and of a load error.
 */
class PaymentStateOwner(
    @JvmField val sheetStateHolder: ContainerHolder,
    @JvmField val purchaseHolder: PurchaseHolder,
) {
    @JvmField val inputMapper = PaymentInputMapper()

    @JvmField val errorMapper = PaymentErrorMapper()
}

/** What the sheet loads for a payment: the sheet's details and the purchase. */
class PaymentInput(@JvmField val details: PaymentInputDetails, @JvmField val purchase: PurchaseRecord)

/** The sheet's details of a payment: [sheetKey] is the flag of its content state. */
class PaymentInputDetails(@JvmField val sheetKey: Boolean)

/** The purchase of the open sheet; null until one was loaded. */
class PurchaseHolder {
    @JvmField var purchase: PurchaseRecord? = null
}

/** Takes the purchase out of a loaded payment input. */
class PaymentInputMapper {
    fun map(input: PaymentInput): PurchaseRecord = input.purchase
}

/** Turns a load error into the SDK's exception; an SDK exception stays as it is. */
class PaymentErrorMapper {
    fun map(error: Throwable): RuStorePaymentException =
        error as? RuStorePaymentException
            ?: RuStorePaymentException.RuStorePaymentCommonException(error.message ?: error.toString(), error)
}

package app.payment

import ru.rustore.sdk.pay.model.ProductType

/** Product type codes of the analytics events: 1 + the type's ordinal (0 is no type). */
object ProductTypeCodes {
    @JvmStatic
    fun codeOf(type: ProductType): Int = type.ordinal + 1

    /** Same as [codeOf] (the cancel event's name). */
    @JvmStatic
    fun toCode(type: ProductType): Int = codeOf(type)

    @JvmStatic
    fun typeOf(code: Int): ProductType = ProductType.values()[code - 1]
}

/*
 * Turns a purchase type string into a PurchaseType. Only the exact upper-case names TWO_STEP,
 * ONE_STEP and UNDEFINED are accepted; any other string is reported to the crash tracer and thrown
 * as IllegalArgumentException.
 */
package app.payment

import ru.rustore.sdk.pay.model.PurchaseType

internal class PurchaseTypeParser(
    val crashReporter: CrashReporter,
) {
    public fun parsePurchaseType(type: String): PurchaseType {
        val purchaseType = when (type) {
            "TWO_STEP" -> PurchaseType.TWO_STEP
            "ONE_STEP" -> PurchaseType.ONE_STEP
            "UNDEFINED" -> PurchaseType.UNDEFINED
            else -> {
                val exception = IllegalArgumentException("Invalid purchase type: $type")
                crashReporter.tracer.report(exception)
                throw exception
            }
        }

        return purchaseType
    }

    fun map(type: String): PurchaseType = parsePurchaseType(type)
}

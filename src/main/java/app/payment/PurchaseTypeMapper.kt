package app.payment

import ru.rustore.sdk.pay.model.PurchaseType

/** The purchase type of a payment answer, read by [PurchaseTypeParser] (an unknown name is reported and throws). */
class PurchaseTypeMapper(crashReporter: CrashReporter) {
    private val parser = PurchaseTypeParser(crashReporter)

    fun map(type: String): PurchaseType = parser.parsePurchaseType(type)
}

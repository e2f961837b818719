package formats

import app.payment.PaymentCodes

/** The analytics name of a payment method's code, under the name the pay sheet's events use. */
object PaymentParsers {
    @JvmStatic
    fun describe(paymentCode: Int): String? = PaymentCodes.nameOf(paymentCode)
}

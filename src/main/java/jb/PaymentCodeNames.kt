package jb

/** The analytics name of a payment method's code. */
object PaymentCodeNames {
    @JvmStatic
    fun nameOf(code: Int): String? = app.payment.PaymentCodes.nameOf(code)
}

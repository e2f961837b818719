package app.payment

/** The payment method selected on the sheet, and the relay that tells the screens of each change. */
class MethodSelection {
    @Volatile
    var selectedMethod: Any? = null

    val selectedMethodFlow = PaymentRelay()
}

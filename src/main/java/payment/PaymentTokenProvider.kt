package payment

/** Gives the pay session's token, sent as RuStore-Payment-Token. */
interface PaymentTokenProvider {
    fun paymentToken(): String
}

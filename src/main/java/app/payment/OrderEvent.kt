package app.payment

/**
 * The signed result the payment web page posts (LambdaTask kind 15): the id of the key it was
 * signed with (orderId), the signature (confirmationId) and the signed body.
 */
data class OrderEvent(val orderId: String, val confirmationId: String, val body: String)

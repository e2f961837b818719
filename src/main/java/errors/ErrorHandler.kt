package errors

/** Takes an error that ended a call (PaymentCallbackDispatcher's last kind hands it on). */
fun interface ErrorHandler {
    fun onError(error: Throwable?)
}

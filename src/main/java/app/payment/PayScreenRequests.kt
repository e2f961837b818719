package app.payment

import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The request factory of the pay screens' own calls (receipt, consent): the pay client's session
 * and transport, as the purchase calls use them.
 */
object PayScreenRequests {
    @JvmStatic
    fun requestFactory(client: PayClient): RequestFactory {
        val sessions = (client.s4.value as kg.d_2).a().a.sessions
        return w6_2(sessions, sessions.transport)
    }

    /** The created pay client; the screens need it first. */
    @JvmStatic
    fun client(): PayClient = PayClient.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")
}

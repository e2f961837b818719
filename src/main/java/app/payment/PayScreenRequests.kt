package app.payment

import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The request factory of the pay screens' own calls (receipt, consent): the pay client's session
 * and transport, as the purchase calls use them.
 */
object PayScreenRequests {
    @JvmStatic
    fun requestFactory(client: PayClient): RequestFactory {
        val sessions = (client.publicApi.value as kg.PayClientFacade).interactors().purchases.sessions
        return PayRequestFactory(sessions, sessions.transport)
    }

    /** The created pay client; the screens need it first. */
    @JvmStatic
    fun client(): PayClient = PayClient.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")
}

package kg

import app.payment.CrashReporter
import app.payment.PayApi
import app.payment.PayClient
import app.payment.PaySessionSource
import app.payment.PurchaseInteractor

/** The pay client's public side, built once for the client: [interactors] gives it. */
class PayClientFacade(val client: PayClient) {
    private val facade by lazy {
        val api = PayApi(client)
        PayInteractors(PurchaseInteractor(client.context, client.settings, PaySessionSource(client.context, api.transport, api.crashReporter), api.crashReporter), api)
    }

    fun interactors(): PayInteractors = facade
}

/** The pay client's interactors: [purchases] the purchase API, [api] the product and user calls. */
class PayInteractors(@JvmField val purchases: PurchaseInteractor, @JvmField val api: PayApi)

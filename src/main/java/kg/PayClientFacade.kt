package kg

import app.payment.CrashReporter
import app.payment.PayApi
import app.payment.PayClient
import app.payment.PaySessionSource
import app.payment.rd_2

/** The pay client's public side, built once for the client: [a] gives it. */
class d_2(val client: PayClient) {
    private val facade by lazy {
        val api = PayApi(client)
        c_2(rd_2(client.context, client.settings, PaySessionSource(client.context, api.transport, api.crashReporter), api.crashReporter), api)
    }

    fun a(): c_2 = facade
}

/** The pay client's interactors: [a] the purchase API, [api] the product and user calls. */
class c_2(@JvmField val a: rd_2, @JvmField val api: PayApi)

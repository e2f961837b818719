package factory

import app.payment.PayClient
import app.payment.PayComponentFactory

/** The pay client's factory E (25 of the indices 1-29); see [PayComponentFactory]. */
class ComponentFactoryE(client: PayClient, index: Int) : PayComponentFactory(client, index, "E")

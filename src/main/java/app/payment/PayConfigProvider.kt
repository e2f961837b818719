package app.payment

/** The pay client's configuration (its console settings) as the consent screen holds it. */
class PayConfigProvider(@JvmField val settings: Map<*, *>)

package c5

import app.flutter.billing.ListenerAdapter

/** The purchase listener handed to a purchase: it forwards the pay sheet's events to [listener]. */
class PurchaseEventForwarder(val listener: ListenerAdapter)

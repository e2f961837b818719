package app.payment

/** Where the payment extras come from: the device's location and the pay API's request factory. */
class ExtrasDataSource(@JvmField val endpointProvider: EndpointProvider, @JvmField val requestFactory: RequestFactory)

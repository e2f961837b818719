package dispatch

/** ProviderFactory's name for the store referrer's JSON parser. */
typealias DispatcherProvider = k5.DispatcherProvider

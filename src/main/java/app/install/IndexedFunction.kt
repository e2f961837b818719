package app.install

/** PaymentCallback under the name the consent view model uses; 18 reads the consent agreement's answer. */
class IndexedFunction(val kind: Int, val receiver: Any) : (Any?) -> Any? by PaymentCallback(kind, receiver)

package app.purchases

/**
 * The advertising id the store app answers with; null when it has none.
 */
class PurchaseRequest {
    var gaid: String? = null
}

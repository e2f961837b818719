package app.flutter.billing

/**
 * Status of a product purchase; the names follow ProductPurchaseStatus. Crosses the channel as its raw value.
 */
enum class FlutterPurchaseStatus(val raw: Int) {
    INVOICE_CREATED(0),
    CANCELLED(1),
    PROCESSING(2),
    REJECTED(3),
    CONFIRMED(4),
    REFUNDED(5),
    REFUNDING(6),
    EXECUTING(7),
    EXPIRED(8),
    PAID(9),
    REVERSED(10);

    companion object {
        fun ofRaw(raw: Int): FlutterPurchaseStatus? = values().firstOrNull { it.raw == raw }
    }
}

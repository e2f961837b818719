package app.flutter.billing

/**
 * Status filter of getPurchases: product and subscription statuses in one list. Crosses the channel as its raw value.
 */
enum class PurchaseStatusDto(val raw: Int) {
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
    REVERSED(10),
    ACTIVE(11),
    PAUSED(12),
    TERMINATED(13),
    CLOSED(14);

    companion object {
        fun ofRaw(raw: Int): PurchaseStatusDto? = values().firstOrNull { it.raw == raw }
    }
}

package app.flutter.billing

/**
 * Status of a subscription purchase; the names follow SubscriptionPurchaseStatus. Crosses the channel as its raw value.
 */
enum class FlutterSubscriptionStatus(val raw: Int) {
    ACTIVE(0),
    REJECTED(1),
    PAUSED(2),
    TERMINATED(3),
    CLOSED(4);

    companion object {
        fun ofRaw(raw: Int): FlutterSubscriptionStatus? = values().firstOrNull { it.raw == raw }
    }
}

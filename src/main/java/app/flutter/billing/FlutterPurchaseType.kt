package app.flutter.billing

/**
 * How a purchase is paid: in one step, or held and then confirmed. Crosses the channel as its raw value.
 */
enum class FlutterPurchaseType(val raw: Int) {
    ONE_STEP(0),
    TWO_STEP(1),
    UNDEFINED(2);

    companion object {
        fun ofRaw(raw: Int): FlutterPurchaseType? = values().firstOrNull { it.raw == raw }
    }
}

package app.flutter.billing

/**
 * Product kind as Dart sees it. Crosses the channel as its raw value.
 */
enum class FlutterProductType(val raw: Int) {
    SUBSCRIPTION_PRODUCT(0),
    NON_CONSUMABLE_PRODUCT(1),
    CONSUMABLE_PRODUCT(2),
    UNDEFINED(3);

    companion object {
        fun ofRaw(raw: Int): FlutterProductType? = values().firstOrNull { it.raw == raw }
    }
}

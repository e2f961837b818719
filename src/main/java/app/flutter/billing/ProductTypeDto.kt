package app.flutter.billing

/**
 * Product type filter of getPurchases. Crosses the channel as its raw value.
 */
enum class ProductTypeDto(val raw: Int) {
    NON_CONSUMABLE_PRODUCT(0),
    CONSUMABLE_PRODUCT(1),
    SUBSCRIPTION(2);

    companion object {
        fun ofRaw(raw: Int): ProductTypeDto? = values().firstOrNull { it.raw == raw }
    }
}

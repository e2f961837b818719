package app.flutter.billing

/**
 * Theme of the pay sheet. Crosses the channel as its raw value.
 */
enum class FlutterSdkTheme(val raw: Int) {
    LIGHT(0),
    DARK(1);

    companion object {
        fun ofRaw(raw: Int): FlutterSdkTheme? = values().firstOrNull { it.raw == raw }
    }
}

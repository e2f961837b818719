package app.flutter.billing

/**
 * Whether the app has acknowledged a purchase; also the acknowledgement filter and argument. Crosses the channel as its raw value.
 */
enum class FlutterAcknowledgementState(val raw: Int) {
    PENDING(0),
    ACKNOWLEDGED(1),
    UNKNOWN(2);

    companion object {
        fun ofRaw(raw: Int): FlutterAcknowledgementState? = values().firstOrNull { it.raw == raw }
    }
}

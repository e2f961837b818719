package app.flutter.billing

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The Dart side of the purchase events (FlutterPurchaseEventListener.onPurchaseCancelled), reached
 * through binaryMessenger; a non-empty channelSuffix is appended to the channel name after a dot.
 */
class PurchaseEventListenerApi(
    @JvmField val binaryMessenger: BinaryMessenger,
    @JvmField val channelSuffix: String = "",
) : kb.PurchaseEventListener {
    companion object {
        /** The event carries standard types only: [purchaseId, ""]. */
        @JvmField
        val codec: Lazy<MessageCodec<Any?>> = lazy { StandardMessageCodec() }
    }
}

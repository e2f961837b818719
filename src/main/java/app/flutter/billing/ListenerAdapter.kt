package app.flutter.billing

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import ru.rustore.sdk.pay.model.PurchaseId

/** Tells Dart's FlutterPurchaseEventListener that a purchase was cancelled: [purchaseId or "", ""]. */
class ListenerAdapter(val listener: kb.f_2) {
    fun onPurchaseCancelled(purchaseId: PurchaseId?) {
        val api = listener as PurchaseEventListenerApi
        val suffix = api.channelSuffix
        val channelName = "dev.flutter.pigeon.flutter_rustore_pay.FlutterPurchaseEventListener.onPurchaseCancelled" +
            if (suffix.length > 0) ".$suffix" else ""
        BasicMessageChannel(api.binaryMessenger, channelName, PurchaseEventListenerApi.codec.value as MessageCodec<Any?>, null)
            .send(listOf(purchaseId?.value ?: "", ""))
    }
}

package app.flutter.billing

import app.dispatch.TaskRunnable
import ru.rustore.sdk.pay.model.PurchaseId

/** Tells Dart's FlutterPurchaseEventListener that a purchase was cancelled: [purchaseId or "", ""]. */
class ListenerAdapter(val purchaseEventListener: kb.PurchaseEventListener) {
    fun onPurchaseCancelled(purchaseId: PurchaseId?) {
        TaskRunnable(8, this, purchaseId).run()
    }
}

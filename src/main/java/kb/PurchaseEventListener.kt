package kb

/** Where the pay plugin sends purchase events back to Dart (PurchaseEventListenerApi). */
interface PurchaseEventListener

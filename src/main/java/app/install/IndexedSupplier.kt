package app.install

import common.PaymentActionHandler

/** [PaymentActionHandler] of [kind] on [target] and [arg], under the name PurchaseFlowController gives it. */
class IndexedSupplier(kind: Int, target: Any?, arg: Any?) : (Any?) -> Any? by PaymentActionHandler(kind, target, arg)

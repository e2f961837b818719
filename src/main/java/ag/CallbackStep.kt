package ag

import app.install.PaymentCallback

/**
 * app.install.PaymentCallback under the name the purchase handlers use: 11 reads the subscriptions
 * answer, 14 the acknowledgement state, 15 maps purchases to the model, 27 subscriptions.
 */
class CallbackStep(val kind: Int, val receiver: Any) : (Any?) -> Any? by PaymentCallback(kind, receiver)

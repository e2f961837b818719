package payments

/** The launcher whose store route sends an event through the store app (app.tasks.DeferredTask kind 5). */
typealias EventBridge = app.payment.PaymentLauncher

package callbacks

/**
 * The saved-card payment's success is RequestRunner kind 5: a payment with a 3-DS page opens it on
 * the screen, a payment without one polls the purchase status until it is final.
 */
typealias PurchaseCallback = app.install.RequestRunner

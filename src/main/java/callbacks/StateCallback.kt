package callbacks

/** PurchaseWithSavedCardFragment's name for its state binder: the last branch of common.PaymentActionHandler. */
typealias StateCallback = common.PaymentActionHandler

package ag

/**
 * The release build's name of common.PaymentActionHandler where PaymentActionDispatcher builds it
 * (kind 16: the consent screen placed into the sheet's container; kind 27: a coupon request).
 */
typealias c_2 = common.PaymentActionHandler

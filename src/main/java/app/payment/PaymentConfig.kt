package app.payment

/**
 * The payment converter: PaymentActionDispatcher's payment kinds check the payment page of a
 * [PaymentDto] and map it to the chosen method's payment with [purchaseTypeMapper], reporting a
 * bad page to [crashReporter].
 */
class PaymentConfig(val purchaseTypeMapper: PurchaseTypeMapper, val crashReporter: CrashReporter)

/** The converter under the name the payment kinds cast their receiver to. */
typealias PurchaseArgsMapper = PaymentConfig

package app.payment

/**
 * The payment extras mapper (FunctionRefInvoker selector 2, mapToModel): the methods with [mapper],
 * the discount with [bindingMapper]; an answer without methods is reported to [crashReporter].
 */
class BluetoothPlugin(val mapper: PaymentMethodMapper, val bindingMapper: DiscountMapper, val crashReporter: CrashReporter)

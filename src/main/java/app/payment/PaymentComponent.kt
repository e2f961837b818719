package app.payment

/**
 * The payment extras' parts: the data source and parser ([paymentHolder]), the mapper of the
 * answer ([extrasMapper]), and the listed methods and selection the methods step keeps.
 */
class PaymentComponent(
    @JvmField val paymentHolder: PaymentHolder,
    @JvmField val extrasMapper: BluetoothPlugin,
    val methodsCache: MethodsCache = MethodsCache(),
    val selectionState: MethodSelection = MethodSelection(),
)

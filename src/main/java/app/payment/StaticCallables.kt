package app.payment

/** Callables whose result is fixed. */
object StaticCallables {
    @JvmField
    val UNIT: () -> Unit = {}
}

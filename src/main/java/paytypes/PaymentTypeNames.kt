package paytypes

/** The analytics name ("rustore_payment") of a product type code (SwitchFunction kind 0). */
object PaymentTypeNames {
    @JvmStatic
    fun nameOf(code: Int): String = format.StringFormats.productTypeKey(code)
}

package format

import app.payment.ProductTypeCodes

object StringFormats {
    /** The analytics name of a product type code (ProductTypeCodes). */
    @JvmStatic
    fun productTypeKey(code: Int): String = ProductTypeCodes.typeOf(code).name
}

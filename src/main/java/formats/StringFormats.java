package formats;

/**
 * Texts of Coupon's int-coded fields for its toString.
 */
public final class StringFormats {
    private StringFormats() {
    }

    public static String segmentToString(int segment) {
        return String.valueOf(segment);
    }

    public static String useConditionTypeToString(int useConditionType) {
        return String.valueOf(useConditionType);
    }

    /** The analytics name of a product type code (ProductTypeCodes). */
    public static String productTypeToKey(int productTypeCode) {
        return format.StringFormats.productTypeKey(productTypeCode);
    }

    /** The analytics name of a payment method's code (PaymentCodes); null for 0 or an unknown code. */
    public static String asText(int paymentCode) {
        return app.payment.PaymentCodes.nameOf(paymentCode);
    }

    /** The analytics name of a product type code (the SBP payment's "rustore_payment"). */
    public static String format(int productTypeCode) {
        return productTypeToKey(productTypeCode);
    }
}

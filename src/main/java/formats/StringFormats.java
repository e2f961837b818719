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
}

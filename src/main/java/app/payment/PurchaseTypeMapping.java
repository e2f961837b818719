/*
 * Switch-map table for PurchaseType: the index is an enum ordinal and the value is a case number
 * from 1 to 3, with 0 for any ordinal not listed.
 */
package app.payment;

import ru.rustore.sdk.pay.model.PurchaseType;

public abstract class PurchaseTypeMapping {
    public static final int[] $SwitchMap$ru$rustore$sdk$pay$model$PurchaseType;

    // Maps each PurchaseType ordinal to its switch case index
    static {
        int[] mapping = new int[PurchaseType.values().length];
        // Each NoSuchFieldError catch lets initialization continue if that constant is absent from
        // the PurchaseType present at run time.
        try {
            mapping[PurchaseType.ONE_STEP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PurchaseType.TWO_STEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PurchaseType.UNDEFINED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ru$rustore$sdk$pay$model$PurchaseType = mapping;
    }
}

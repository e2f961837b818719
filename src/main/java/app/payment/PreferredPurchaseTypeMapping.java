/*
 * Lookup table from PreferredPurchaseType ordinals to switch case numbers.
 */
package app.payment;

import ru.rustore.sdk.pay.model.PreferredPurchaseType;

public abstract class PreferredPurchaseTypeMapping {
    // Maps PreferredPurchaseType ordinals to switch case indices.
    public static final int[] $SwitchMap$ru$rustore$sdk$pay$model$PreferredPurchaseType;

    static {
        // The table is sized by the enum's constant count, and slots not set below stay 0.
        int[] iArr = new int[PreferredPurchaseType.values().length];
        try {
            // ONE_STEP maps to 1 and TWO_STEP to 2; the empty catches let the table still build if
            // a constant is absent at runtime.
            iArr[PreferredPurchaseType.ONE_STEP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PreferredPurchaseType.TWO_STEP.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$ru$rustore$sdk$pay$model$PreferredPurchaseType = iArr;
    }
}

/*
 * Two purchase kinds, each carrying an int code: ONE_STEP is 0 and TWO_STEP is 1.
 */
package app.flutter.billing;

import app.config.ConfigSource;

public enum PurchaseTypeDto {
    ONE_STEP(0),
    TWO_STEP(1);

    public static final ConfigSource lookup = new ConfigSource(15);
    public final int code;

    private PurchaseTypeDto(int i) {
        this.code = i;
    }
}

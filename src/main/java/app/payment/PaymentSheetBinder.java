/*
 * Stores the SettingsHolder passed to its constructor in one final field.
 */
package app.payment;

public final class PaymentSheetBinder {

    public final SettingsHolder settingsHolder;

    public PaymentSheetBinder(ScreenOwner screenOwner, SettingsHolder clock, ModelProvider modelProvider) {
        this.settingsHolder = clock;
    }
}

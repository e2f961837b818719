package app.payment;

/**
 * The pay sheet's settings (SettingsHolder).
 */
public interface Settings {
}

/*
 * Mutable holder for a Settings value, which stays null until it is assigned.
 */
package app.payment;

public final class SettingsHolder {
    public Settings settings;
}

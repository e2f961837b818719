/*
 * Pairs a screen config with a navigator. Both are null-checked, so a missing one throws
 * NullPointerException at construction.
 */
package app.payment;

public final class ScreenArgs {
    public final ScreenConfig config;

    public final Navigator navigator;

    public ScreenArgs(ScreenConfig config, Navigator navigator) {
        config.getClass();

        navigator.getClass();

        this.config = config;
        this.navigator = navigator;
    }
}

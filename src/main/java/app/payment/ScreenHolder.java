/*
 * Holds one Screen in a final field set at construction.
 */
package app.payment;

public final class ScreenHolder {

    public final Screen screen;

    public ScreenHolder(Screen screen) {
        this.screen = screen;
    }
}

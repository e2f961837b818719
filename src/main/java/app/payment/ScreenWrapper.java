/*
 * Holds a non-null ScreenState, checked at construction.
 */
package app.payment;

public final class ScreenWrapper {

    public final ScreenState wrapper;

    public ScreenWrapper(ScreenState screenState) {
        screenState.getClass();
        this.wrapper = screenState;
    }
}

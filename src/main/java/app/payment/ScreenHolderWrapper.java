/*
 * Wraps a ScreenHolder in one final field set at construction.
 */
package app.payment;

public final class ScreenHolderWrapper {

    public final ScreenHolder holder;

    public ScreenHolderWrapper(ScreenHolder screenHolder) {
        this.holder = screenHolder;
    }
}

/*
 * Pairs a BindingSource with a BindingCallback; getClass() calls make either null argument throw
 * NullPointerException.
 */
package app.payment;

public final class BindingHolder {
    public final BindingSource source;
    public final BindingCallback callback;

    public BindingHolder(BindingSource source, BindingCallback callback) {
        source.getClass();
        callback.getClass();
        this.source = source;
        this.callback = callback;
    }
}

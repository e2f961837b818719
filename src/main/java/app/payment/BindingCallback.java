package app.payment;

/**
 * The callback side of a binding (BindingHolder).
 */
public interface BindingCallback {
}

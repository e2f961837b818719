package app.payment;

/**
 * The source side of a binding (BindingHolder).
 */
public interface BindingSource {
}

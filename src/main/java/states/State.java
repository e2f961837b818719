package states;

/**
 * A state held by app.payment.StateHolder.
 */
public interface State {
}

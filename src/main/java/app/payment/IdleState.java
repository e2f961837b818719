/*
 * A load state with no data, used through one shared instance.
 */
package app.payment;

public final class IdleState implements LoadState {

    public static final IdleState instance = new IdleState();

}

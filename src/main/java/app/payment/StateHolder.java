/*
 * Holds one State in a final field set at construction.
 */
package app.payment;

import states.State;

public final class StateHolder {

    public final State state;

    public StateHolder(State state) {
        this.state = state;
    }
}

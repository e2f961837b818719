/*
 * Wraps a non-null StateStore; setState overwrites the store holder's value with the given view
 * state and replaces whatever was there.
 */
package app.payment;

public final class PaymentStateHolder {
    public final StateStore state;

    public PaymentStateHolder(StateStore stateStore) {
        stateStore.getClass();
        this.state = stateStore;
    }

    public final void setState(ViewState viewState) {
        StateStore stateStore = this.state;
        stateStore.getClass();
        stateStore.holder.value = viewState;
    }
}

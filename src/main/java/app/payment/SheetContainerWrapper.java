/*
 * Wraps a non-null ContainerHolder whose sheet state can change while this wrapper stays the same.
 */
package app.payment;

public final class SheetContainerWrapper {
    public final ContainerHolder stateHolder;

    public SheetContainerWrapper(ContainerHolder containerHolder) {
        containerHolder.getClass();
        this.stateHolder = containerHolder;
    }
}

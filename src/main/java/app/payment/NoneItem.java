package app.payment;

public final class NoneItem implements ScreenMarker {
    /**
     * Shared stateless instance; equality falls back to identity.
     */
    public static final NoneItem INSTANCE = new NoneItem();
}

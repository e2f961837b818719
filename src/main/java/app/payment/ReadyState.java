package app.payment;

public final class ReadyState implements ContentState {

    /**
     * Single shared instance of a field-less content state; no per-use data.
     */
    public static final ReadyState instance = new ReadyState();

}

package app.payment;

public final class ReadyState implements ContentState {

    /**
     * Single shared instance of a field-less content state; no per-use data.
     */
    public static final ReadyState instance = new ReadyState();

    /** The ERIP screen's purchase record, pay session and last purchase event (null in the shared instance). */
    public final PurchaseRecord purchase;
    public final Session session;
    public final Object event;

    public ReadyState() {
        this(null, null, null);
    }

    public ReadyState(PurchaseRecord purchase, Session session, Object event) {
        this.purchase = purchase;
        this.session = session;
        this.event = event;
    }

}

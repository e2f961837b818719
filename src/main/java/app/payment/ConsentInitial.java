package app.payment;

/** The consent question is shown. */
public final class ConsentInitial implements ConsentScreenState, ContentState {
    public static final ConsentInitial instance = new ConsentInitial();
}

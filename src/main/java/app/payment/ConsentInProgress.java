package app.payment;

/** The consent answer is being sent. */
public final class ConsentInProgress implements ConsentScreenState, LoadingState {
    public static final ConsentInProgress instance = new ConsentInProgress();
}

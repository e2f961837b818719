package app.payment;

/** The consent screen's state. */
public interface ConsentScreenState extends ScreenState {
}

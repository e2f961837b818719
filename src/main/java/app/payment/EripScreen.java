package app.payment;

/**
 * The ERIP page (PageFactory slot 13; ConsentArgs).
 */
public final class EripScreen {
}

package app.payment;

/**
 * Owner of a pay screen (PaymentSheetBinder).
 */
public interface ScreenOwner {
}

package app.payment;

/**
 * Provider of a pay screen's view model (PaymentSheetBinder).
 */
public interface ModelProvider {
}

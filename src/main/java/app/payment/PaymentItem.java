package app.payment;

/** A payment method row of the pay sheet's method list (an SBP binding, or none). */
public interface PaymentItem {
}

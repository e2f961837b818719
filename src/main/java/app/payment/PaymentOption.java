package app.payment;

/** A payment option state (SBP states, or the default result). */
public interface PaymentOption {
}

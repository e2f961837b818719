/*
 * Abstract base with no members for PaymentOption implementations; subclasses supply any state.
 */
package app.payment;

public abstract class BaseSbpState implements PaymentOption {
}

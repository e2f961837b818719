/*
 * Shared successful PaymentOutcome with no data, reached through INSTANCE.
 */
package app.payment;

public final class SuccessOutcome implements PaymentOutcome {
    public static final SuccessOutcome INSTANCE = new SuccessOutcome();
}

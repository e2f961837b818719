/*
 * Empty marker interface; it declares no methods, so implementing it only groups types.
 */
package app.payment;

public interface PaymentEffect {
}

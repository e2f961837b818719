/*
 * Empty marker interface with no methods; implementing it only groups types.
 */
package app.payment;

public interface PaymentMarker2 {
}

/*
 * Member-less interface that its implementations share as a common type.
 */
package app.payment;

public interface WithdrawEnabledState {
}

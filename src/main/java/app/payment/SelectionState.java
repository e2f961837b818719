package app.payment;

/**
 * The coupon part of a purchase's discount: SelectionAvailable lists the coupons that can be chosen,
 * SelectionUnavailable those that cannot.
 */
public interface SelectionState {
}

package app.payment;

/**
 * The status of a coupon (Coupon.status).
 */
public interface CouponStatus {
}

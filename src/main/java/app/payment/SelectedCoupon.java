/*
 * Wraps one coupon id. Equality and hash follow that id, other types compare unequal, and toString
 * prints it as SelectedCouponDto(id=...).
 */
package app.payment;


public final class SelectedCoupon {
    public final String couponId;

    public SelectedCoupon(String str) {
        this.couponId = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SelectedCoupon) && this.couponId.equals(((SelectedCoupon) obj).couponId);
    }

    public final int hashCode() {
        return this.couponId.hashCode();
    }

    public final String toString() {
        return new StringBuilder("SelectedCouponDto(id=").append(this.couponId).append(')').toString();
    }
}

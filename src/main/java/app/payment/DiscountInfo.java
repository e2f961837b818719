/*
 * Immutable summary of a price and its discounts as five long amounts, with optional coupon and
 * bonus state objects kept beside them.
 */
package app.payment;


public final class DiscountInfo {
    public final long originalPrice;
    public final long totalPrice;
    public final long totalDiscount;
    public final long couponDiscount;
    public final long bonusesDiscount;
    /** The coupon choice (a SelectionState) and the bonus choice (a WithdrawState when bonuses can be used); null when unknown. */
    public final Object couponState;
    public final Object bonusState;

    /**
     * Leaves both state objects null. No relation between the amounts is checked, so totalPrice is
     * whatever the caller passes.
     */
    public DiscountInfo(long originalPrice, long totalPrice, long totalDiscount, long couponDiscount, long bonusesDiscount) {
        this.originalPrice = originalPrice;
        this.totalPrice = totalPrice;
        this.totalDiscount = totalDiscount;
        this.couponDiscount = couponDiscount;
        this.bonusesDiscount = bonusesDiscount;
        this.couponState = null;
        this.bonusState = null;
    }

    /**
     * Stores the two state objects as given, and either may be null.
     */
    public DiscountInfo(long originalPrice, long totalPrice, long totalDiscount, long couponDiscount, long bonusesDiscount, Object couponState, Object bonusState) {
        this.originalPrice = originalPrice;
        this.totalPrice = totalPrice;
        this.totalDiscount = totalDiscount;
        this.couponDiscount = couponDiscount;
        this.bonusesDiscount = bonusesDiscount;
        this.couponState = couponState;
        this.bonusState = bonusState;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DiscountInfo) {
            DiscountInfo discountInfo = (DiscountInfo) obj;
            // Only the five amounts are compared, so two instances that differ only in couponState
            // or bonusState are equal.
            return this.originalPrice == discountInfo.originalPrice && this.totalPrice == discountInfo.totalPrice && this.totalDiscount == discountInfo.totalDiscount && this.couponDiscount == discountInfo.couponDiscount && this.bonusesDiscount == discountInfo.bonusesDiscount;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the amounts with multiplier 31 in field order and ignores the states, which keeps
        // it consistent with equals; with originalPrice 1 and the rest 0 the result is 31*31*31*31
        // = 923521.
        return Long.hashCode(this.bonusesDiscount) + (((Long.hashCode(this.originalPrice) * 31 + Long.hashCode(this.totalPrice)) * 31 + Long.hashCode(this.totalDiscount)) * 31 + Long.hashCode(this.couponDiscount)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The state objects are left out of the text as well.
        StringBuilder sb = new StringBuilder("DiscountInfo(originalPrice=");
        sb.append(this.originalPrice);
        sb.append(", totalPrice=");
        sb.append(this.totalPrice);
        sb.append(", totalDiscount=");
        sb.append(this.totalDiscount);
        sb.append(", couponDiscount=");
        sb.append(this.couponDiscount);
        sb.append(", bonusesDiscount=");
        return sb.append(this.bonusesDiscount).append(')').toString();
    }
}

/*
 * Availability state for a coupon list that holds listVisible (the value isAvailable returns), a
 * locked flag, the selected coupon and the coupon list. Equality, hash and toString cover those
 * four fields, and choice is left out of them.
 */
package app.payment;

import java.util.ArrayList;

public final class Selected implements Availability {
    public final ArrayList coupons;
    public final boolean listVisible;
    public final boolean locked;
    public final Coupon selectedCoupon;

    /** The chosen coupon's id, as the discount request sends it (null without a chosen coupon). */
    public final CouponChoice choice;

    public Selected(boolean z, boolean z2, Coupon selectedCoupon, ArrayList arrayList) {
        this.listVisible = z;
        this.locked = z2;
        this.selectedCoupon = selectedCoupon;
        // Computed once, at construction, from selectedCoupon.id.
        this.choice = selectedCoupon != null ? new CouponChoice(selectedCoupon.id) : null;
        // The list is stored as passed, not copied, so later changes to it show through this state
        // and its hash.
        this.coupons = arrayList;
    }

    @Override
    public final boolean isAvailable() {
        return this.listVisible;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Selected)) {
            return false;
        }
        Selected selected = (Selected) obj;
        return this.listVisible == selected.listVisible && this.locked == selected.locked && this.selectedCoupon.equals(selected.selectedCoupon) && this.coupons.equals(selected.coupons);
    }

    public final int hashCode() {
        // For listVisible true and locked false the flag part is 1231 * 31 + 1237 = 39398, then
        // the coupon and list hashes fold in with 31.
        return this.coupons.hashCode() + ((this.selectedCoupon.hashCode() + (Boolean.hashCode(this.listVisible) * 31 + Boolean.hashCode(this.locked)) * 31) * 31);
    }

    public final String toString() {
        return "Selected(listVisible=" + this.listVisible + ", locked=" + this.locked + ", selectedCoupon=" + this.selectedCoupon + ", coupons=" + this.coupons + ')';
    }
}

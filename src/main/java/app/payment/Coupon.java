/*
 * Immutable coupon record: identifier, nominal amount, validity start and end dates, status, scope
 * string, and two integer codes for segment and use condition type. The constructor rejects a zero
 * code before assigning any field. equals compares all eight fields, nominal by value. toString
 * renders id, nominal and scope as value-style wrappers and turns the two codes into text through
 * StringFormats.
 */
package app.payment;

import formats.StringFormats;



import java.util.Date;

public final class Coupon {

    public final String id;

    public final long nominal;

    public final Date couponStartDate;

    public final Date couponEndDate;

    public final CouponStatus status;

    public final String scope;

    public final int segment;

    public final int useConditionType;

    public Coupon(String str, long j, Date date, Date date2, CouponStatus couponStatus, String str2, int i, int i2) {
        // Zero is not a valid segment or use condition type
        if (i == 0) {
            // throw null raises a NullPointerException, so a coupon with segment 0 is never built.
            throw null;
        } else if (i2 != 0) {
            this.id = str;
            this.nominal = j;
            this.couponStartDate = date;
            this.couponEndDate = date2;
            this.status = couponStatus;
            this.scope = str2;
            this.segment = i;
            this.useConditionType = i2;
        } else {
            // The same NullPointerException path for a zero use condition type, reached only after
            // the segment check has passed.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Coupon) && this.id.equals(((Coupon) obj).id) && this.nominal == ((Coupon) obj).nominal && this.couponStartDate.equals(((Coupon) obj).couponStartDate) && this.couponEndDate.equals(((Coupon) obj).couponEndDate) && this.status.equals(((Coupon) obj).status) && this.scope.equals(((Coupon) obj).scope) && this.segment == ((Coupon) obj).segment && this.useConditionType == ((Coupon) obj).useConditionType;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; scope goes through
        // Objects.hashCode, which yields 0 for null.
        int result = (this.id.hashCode() * 31 + Long.hashCode(this.nominal)) * 31;
        result = (this.couponStartDate.hashCode() + result) * 31;
        result = (this.couponEndDate.hashCode() + result) * 31;
        result = ((this.status.hashCode() + result) * 31 + java.util.Objects.hashCode(this.scope)) * 31;
        result = (Integer.hashCode(this.segment) + result) * 31;
        return Integer.hashCode(this.useConditionType) + result;
    }

    @Override
    public final String toString() {
        // Segment and use condition type are printed through StringFormats rather than as raw
        // integers.
        return "Coupon(id=" + String.valueOf("CouponId(value=" + this.id + ")") + ", nominal=" + String.valueOf("Nominal(value=" + this.nominal + ")") + ", couponStartDate=" + this.couponStartDate + ", couponEndDate=" + this.couponEndDate + ", status=" + this.status + ", scope=" + String.valueOf("CouponScope(value=" + this.scope + ")") + ", segment=" + StringFormats.segmentToString(this.segment) + ", useConditionType=" + StringFormats.useConditionTypeToString(this.useConditionType) + ")";
    }
}

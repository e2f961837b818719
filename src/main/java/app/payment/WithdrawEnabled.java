/*
 * Withdraw state holding a total count, a withdraw count and an accumulated amount, typed as both
 * WithdrawEnabledState and WithdrawState. Two instances are equal when all three ints match.
 */
package app.payment;


public final class WithdrawEnabled implements WithdrawEnabledState, WithdrawState {
    public final int accumulateAmount;
    public final int totalCount;
    public final int withdrawCount;

    /**
     * Arguments arrive in the order totalCount, withdrawCount, accumulateAmount.
     */
    public WithdrawEnabled(int i, int i2, int i3) {
        this.totalCount = i;
        this.withdrawCount = i2;
        this.accumulateAmount = i3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WithdrawEnabled)) {
            return false;
        }
        WithdrawEnabled withdrawEnabled = (WithdrawEnabled) obj;
        return this.totalCount == withdrawEnabled.totalCount && this.withdrawCount == withdrawEnabled.withdrawCount && this.accumulateAmount == withdrawEnabled.accumulateAmount;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is (total * 31 + withdraw) * 31 +
        // amount. For example, 2, 1 and 100 give 2053, and large values wrap around in int
        // arithmetic.
        return ((Integer.hashCode(this.totalCount) * 31 + Integer.hashCode(this.withdrawCount)) * 31 + Integer.hashCode(this.accumulateAmount));
    }

    public final String toString() {
        return new StringBuilder("WithdrawEnabled(totalCount=").append(this.totalCount).append(", withdrawCount=").append(this.withdrawCount).append(", accumulateAmount=").append(this.accumulateAmount).append(')').toString();
    }
}

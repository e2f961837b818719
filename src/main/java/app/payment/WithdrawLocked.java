/*
 * Withdraw state with the same three counts as WithdrawEnabled plus a LockReason, typed as
 * WithdrawState only. Two instances are equal when all four fields match, with the reason compared
 * by identity.
 */
package app.payment;


public final class WithdrawLocked implements WithdrawState {
    public final int accumulateAmount;
    public final LockReason lockReason;
    public final int totalCount;
    public final int withdrawCount;

    /**
     * The reason comes last, after totalCount, withdrawCount and accumulateAmount.
     */
    public WithdrawLocked(int i, int i2, int i3, LockReason lockReason) {
        this.totalCount = i;
        this.withdrawCount = i2;
        this.accumulateAmount = i3;
        this.lockReason = lockReason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WithdrawLocked)) {
            return false;
        }
        WithdrawLocked withdrawLocked = (WithdrawLocked) obj;
        return this.totalCount == withdrawLocked.totalCount && this.withdrawCount == withdrawLocked.withdrawCount && this.accumulateAmount == withdrawLocked.accumulateAmount && this.lockReason == withdrawLocked.lockReason;
    }

    public final int hashCode() {
        // The counts fold as (total * 31 + withdraw) * 31 + amount, that sum is multiplied by 31,
        // and the reason's hash is added; 2, 1 and 100 give 63643 plus that hash.
        return (this.lockReason.hashCode() + ((Integer.hashCode(this.totalCount) * 31 + Integer.hashCode(this.withdrawCount)) * 31 + Integer.hashCode(this.accumulateAmount)) * 31);
    }

    public final String toString() {
        return "WithdrawLocked(totalCount=" + this.totalCount + ", withdrawCount=" + this.withdrawCount + ", accumulateAmount=" + this.accumulateAmount + ", lockReason=" + this.lockReason + ')';
    }
}

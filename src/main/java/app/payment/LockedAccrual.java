/*
 * An immutable withdraw state for an accrual that is locked, holding a total count, a withdraw
 * count, an accumulated amount and the lock reason. Two instances are equal only when all four
 * fields match.
 */
package app.payment;


public final class LockedAccrual implements WithdrawState {
    public final int totalCount;
    public final int withdrawCount;
    public final int accumulateAmount;
    public final LockReason lockReason;

    public LockedAccrual(int totalCount, int withdrawCount, int accumulateAmount, LockReason lockReason) {
        this.totalCount = totalCount;
        this.withdrawCount = withdrawCount;
        this.accumulateAmount = accumulateAmount;
        this.lockReason = lockReason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LockedAccrual) {
                LockedAccrual accrualLocked = (LockedAccrual) obj;
                // lockReason is compared with ==, so two reasons count as equal only when they are
                // the same instance.
                if (this.totalCount == accrualLocked.totalCount && this.withdrawCount == accrualLocked.withdrawCount && this.accumulateAmount == accrualLocked.accumulateAmount && this.lockReason == accrualLocked.lockReason) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The three counts are hashed in order with multiplier 31, the result is scaled by 31 once
        // more, and the reason's hash is added. For counts 1, 2 and 3 that is ((31 + 2) * 31 + 3)
        // * 31 = 31806, plus the reason's hash. A null reason throws here.
        return this.lockReason.hashCode() + ((Integer.hashCode(this.totalCount) * 31 + Integer.hashCode(this.withdrawCount)) * 31 + Integer.hashCode(this.accumulateAmount)) * 31;
    }

    @Override
    public final String toString() {
        // The printed label is AccrualLocked, not the class name. Log searches must look for that
        // label.
        return "AccrualLocked(totalCount=" + this.totalCount + ", withdrawCount=" + this.withdrawCount + ", accumulateAmount=" + this.accumulateAmount + ", lockReason=" + this.lockReason + ")";
    }
}

/*
 * An immutable value object for an accrual withdraw state, made of a total count, an
 * available-withdrawal count and an accumulated amount. equals, hashCode and toString all use the
 * same three ints, so two instances with equal counts behave as equal values in sets, maps and
 * state comparisons.
 */
package app.payment;


public final class Accrual implements WithdrawState {
    public final int totalCount;
    public final int availableWithdrawalCount;
    public final int accumulateAmount;

    public Accrual(int totalCount, int availableWithdrawalCount, int accumulateAmount) {
        this.totalCount = totalCount;
        this.availableWithdrawalCount = availableWithdrawalCount;
        this.accumulateAmount = accumulateAmount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Accrual)) return false;
        Accrual other = (Accrual) obj;
        if (totalCount != other.totalCount) return false;
        if (availableWithdrawalCount != other.availableWithdrawalCount) return false;
        return accumulateAmount == other.accumulateAmount;
    }

    @Override
    public final int hashCode() {
        // The usual multiply-by-31 hash over the fields in declaration order. For example, counts
        // 1, 2 and 3 give i = 31, then e = (31 + 2) * 31 = 1023, and the result is 1023 + 3 =
        // 1026.
        int i = Integer.hashCode(totalCount) * 31;
        int e = (i + Integer.hashCode(availableWithdrawalCount)) * 31;
        return Integer.hashCode(accumulateAmount) + e;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Accrual(totalCount=").append(totalCount).append(", availableWithdrawalCount=")
                .append(availableWithdrawalCount).append(", accumulateAmount=").append(accumulateAmount).append(')').toString();
    }
}

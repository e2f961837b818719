/*
 * An immutable bonus option for when no bonuses apply, with the same three fields and the same
 * value semantics as the other bonus options. A NoBonuses and a MinPrice with equal fields are
 * still unequal, because each type's equals checks its own class.
 */
package app.payment;


public final class NoBonuses implements BonusOption {
    public final boolean withdrawChecked;

    public final boolean highlightReason;

    public final int accumulateAmount;

    /**
     * As in the other options, the amount comes first, then the withdraw-checked and
     * highlight-reason flags.
     */
    public NoBonuses(int accumulateAmount, boolean withdrawChecked, boolean highlightReason) {
        this.withdrawChecked = withdrawChecked;

        this.highlightReason = highlightReason;

        this.accumulateAmount = accumulateAmount;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NoBonuses) {
                NoBonuses noBonuses = (NoBonuses) obj;
                if (this.withdrawChecked == noBonuses.withdrawChecked && this.highlightReason == noBonuses.highlightReason && this.accumulateAmount == noBonuses.accumulateAmount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Both flags hash as 1231 for true and 1237 for false, and Objects.hashCode boxes the
        // boolean to get the same values. For amount 0 with flags false and true: (1237 * 31 +
        // 1231) * 31 + 0 = 1226918.
        return Integer.hashCode(this.accumulateAmount) + (Boolean.hashCode(this.withdrawChecked) * 31 + java.util.Objects.hashCode(this.highlightReason)) * 31;
    }

    public final String toString() {
        boolean checked = this.withdrawChecked;
        boolean highlight = this.highlightReason;
        int amount = this.accumulateAmount;
        StringBuilder sb = new StringBuilder("NoBonuses(withdrawChecked=");
        sb.append(checked);
        sb.append(", highlightReason=");
        sb.append(highlight);
        sb.append(", accumulateAmount=");
        return sb.append(amount).append(')').toString();
    }
}

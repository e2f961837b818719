/*
 * Holds the list of subscription periods, and compares, hashes and prints by that list.
 */
package app.payment;

import java.util.ArrayList;

public final class SubscriptionInfoDto {
    public final ArrayList<PeriodDto> periods;

    public SubscriptionInfoDto(ArrayList arrayList) {
        this.periods = arrayList;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SubscriptionInfoDto) {
            // Two instances are equal when their period lists are equal element by element, in
            // order.
            return this.periods.equals(((SubscriptionInfoDto) obj).periods);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.periods.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints as SubscriptionInfoDto(periods=[...]).
        StringBuilder sb = new StringBuilder("SubscriptionInfoDto(periods=");
        sb.append(this.periods);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * SelectionState that holds a list of items and is compared and hashed by the list's contents.
 */
package app.payment;

import java.util.ArrayList;

public final class SelectionUnavailable implements SelectionState {
    public final ArrayList items;

    public SelectionUnavailable(ArrayList arrayList) {
        this.items = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SelectionUnavailable) {
            // Uses ArrayList equality, so lists with the same items in the same order compare
            // equal.
            return this.items.equals(((SelectionUnavailable) obj).items);
        }
        return false;
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        // Prints the list under the label all, as SelectionUnavailable(all=[...]).
        StringBuilder sb = new StringBuilder("SelectionUnavailable(all=");
        sb.append(this.items);
        sb.append(")");
        return sb.toString();
    }
}

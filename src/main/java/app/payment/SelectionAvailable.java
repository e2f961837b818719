/*
 * SelectionState that holds a list of items and is compared and hashed by the list's contents.
 */
package app.payment;

import java.util.ArrayList;

public final class SelectionAvailable implements SelectionState {
    public final ArrayList items;

    public SelectionAvailable(ArrayList arrayList) {
        this.items = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SelectionAvailable) {
            // Uses ArrayList equality, so lists with the same items in the same order compare
            // equal.
            return this.items.equals(((SelectionAvailable) obj).items);
        }
        return false;
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        // Prints the list under the label all, as SelectionAvailable(all=[...]).
        StringBuilder sb = new StringBuilder("SelectionAvailable(all=");
        sb.append(this.items);
        sb.append(")");
        return sb.toString();
    }
}

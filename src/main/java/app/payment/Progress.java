/*
 * Availability state carrying only the listVisible flag, which isAvailable returns; equality and
 * hash follow that flag alone.
 */
package app.payment;


public final class Progress implements Availability {
    public final boolean listVisible;

    public Progress(boolean z) {
        this.listVisible = z;
    }

    @Override
    public final boolean isAvailable() {
        return this.listVisible;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Progress) && this.listVisible == ((Progress) obj).listVisible;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states hash apart.
        return Boolean.hashCode(this.listVisible);
    }

    public final String toString() {
        return new StringBuilder("Progress(listVisible=").append(this.listVisible).append(')').toString();
    }
}

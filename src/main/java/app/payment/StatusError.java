/*
 * Failure outcome that carries a Status.
 */
package app.payment;

public final class StatusError implements PaymentOutcome {
    public final Status status;

    public StatusError(Status status) {
        this.status = status;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StatusError) {
            // Statuses are compared by reference.
            return this.status == ((StatusError) obj).status;
        }
        return false;
    }

    public final int hashCode() {
        return this.status.hashCode();
    }

    public final String toString() {
        // The text reads Error(status=...) and does not use the class name.
        return "Error(status=" + this.status + ")";
    }
}

package app.payment;

import common.Helpers;
import errors.Failures;
import text.TextChecks;

public final class BankSchema {
    public final String value;

    public BankSchema(String value) {
        this.value = value;
        // Blank values are rejected. The field is assigned before this check runs.
        if (TextChecks.isBlank(value)) {
            Failures.checkFailed("Check failed.");
            // If checkFailed returns, throw null still aborts construction with a
            // NullPointerException.
            throw null;
        }
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BankSchema) {
                return this.value.equals(((BankSchema) obj).value);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return Helpers.closeWithString(new StringBuilder("BankSchema(value="), this.value, ')');
    }
}

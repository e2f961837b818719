/*
 * Wraps a bank app's deeplink scheme string and refuses a blank one. Equality and hashing depend
 * on that string alone.
 */
package app.payment;

import kotlin.text.StringsKt;

public final class BankSchema {
    public final String value;

    public BankSchema(String value) {
        this.value = value;
        // Blank means empty or whitespace only. Such a value throws IllegalStateException from the
        // constructor, so no instance ever holds a blank scheme.
        if (StringsKt.isBlank(value)) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /** The deeplink scheme the bank's app opens (PaymentActionHandler kind 4). */
    public final String getScheme() {
        return this.value;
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
        return new StringBuilder("BankSchema(value=").append(this.value).append(')').toString();
    }
}

/*
 * Serializable wrapper around a string id whose equality and hash follow that string, so two
 * instances with equal text match as set members or map keys.
 */
package app.payment;

import java.io.Serializable;


public final class BindingId implements Serializable {
    public final String value;

    public BindingId(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof BindingId) {
            String str = ((BindingId) obj).value;
            return this.value.equals(str);
        }
        return false;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "BindingId(value=" + this.value + ')';
    }
}

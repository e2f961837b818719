/*
 * Wraps a binding name string as a value type; its equality, hash code and printed form all come
 * from that one string.
 */
package app.payment;


public final class SbpBindingName {

    public final String value;

    public SbpBindingName(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SbpBindingName) && this.value.equals(((SbpBindingName) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("SbpBindingName(value=").append(this.value).append(')').toString();
    }
}

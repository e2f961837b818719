package app.payment;

import strings.Strings;

/**
 * Value wrapper for a binding name. Equality and hash follow the string alone, so value must be
 * non-null.
 */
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
        return Strings.finish(new StringBuilder("SbpBindingName(value="), this.value, ')');
    }
}

/*
 * Wraps a long version number so it compares, hashes and prints by value; two instances are equal
 * exactly when their values are equal.
 */
package app.push.install;


public final class VersionCode {
    public final long value;

    public VersionCode(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VersionCode)) {
            return false;
        } else {
            VersionCode that = (VersionCode) other;
            return this.value == that.value;
        }
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so 5 hashes to 5.
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return new StringBuilder("VersionCode(value=").append(this.value).append(')').toString();
    }
}

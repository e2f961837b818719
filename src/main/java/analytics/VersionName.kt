/*
 * Wraps a version string as a value: two instances are equal, and hash alike, exactly when their
 * strings are equal.
 */
package analytics

public class VersionName(
    value: String
) {

    public val value: String

    init {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is VersionName) {
            return false
        }
        return other.value == this.value
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    override fun toString(): String {
        return "VersionName(value=${this.value})"
    }
}

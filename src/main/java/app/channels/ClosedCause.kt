/*
 * A channel state that carries its close cause. Two states are equal when their causes are equal,
 * and a null cause hashes to 0.
 */
package app.channels

internal class ClosedCause(val cause: Throwable?): ChannelState() {
    override fun equals(other: Any?) = other is ClosedCause && this.cause == other.cause

    override fun hashCode() = this.cause.hashCode()

    override fun toString() = "Closed($cause)"
}

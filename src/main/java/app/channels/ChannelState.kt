package app.channels

/**
 * The state a channel operation ends in when it did not deliver a value (see ClosedCause).
 */
internal open class ChannelState

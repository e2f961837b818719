package app.channels

/**
 * One segment of a channel's cell list: its id, the segment before it, the channel that owns it
 * and the count of pointers that still reach it.
 */
class ChannelSegment(val id: Long, val prev: ChannelSegment?, val channel: Any?, val pointers: Int)

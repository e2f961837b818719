/*
 * Builds a ChannelSegment from p1 and p2, reusing p2's channel, which must be non-null.
 */
package app.channels

object SegmentCreator : (Long, ChannelSegment) -> ChannelSegment {
    override fun invoke(p1: Long, p2: ChannelSegment) = ChannelSegment(p1, p2, p2.channel!!, 0)
}

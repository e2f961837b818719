package analytics

import state.ResolveInfoUtils

/** Yields the next step of a drain: Sent, Rejected, Status2.OK or Status2.FAILED. */
interface EventQueue {
    fun poll(): ResolveInfoUtils
}

package analytics

import state.PollResult

/** Yields the next step of a drain: Sent, Rejected, FinalStatus.OK or FinalStatus.FAILED. */
interface EventQueue {
    fun poll(): PollResult
}

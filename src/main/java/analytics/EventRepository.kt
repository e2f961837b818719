package analytics

import state.PollResult

/**
 * Uploads the oldest stored batch. Nothing stored gives OK; a batch the server took gives Sent, one
 * it refused for good gives Rejected (then tried event by event); any other failure gives FAILED.
 */
class EventRepository(
    private val store: EventStore,
    private val uploader: EventUploader,
) : EventQueue {

    override fun poll(): PollResult {
        val batch = try {
            store.readBatch()
        } catch (e: Exception) {
            return FinalStatus.FAILED
        }
        if (batch.isEmpty()) {
            return FinalStatus.OK
        }
        return try {
            uploader.upload(batch)
            Sent(batch)
        } catch (e: SkippableException) {
            Rejected(batch)
        } catch (e: Exception) {
            FinalStatus.FAILED
        }
    }
}

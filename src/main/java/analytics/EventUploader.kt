package analytics

/** Sends a list of TrackedEvent; throws when the server did not take them. */
interface EventUploader {
    fun upload(events: List<*>)
}

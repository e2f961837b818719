package analytics

/** The saving side of the metrics pipeline: the store new events are written to. */
class EventStoreHolder(val delegate: EventStore)

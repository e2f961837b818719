package analytics

/** An upload the server refused for good; the events are dropped instead of being sent again. */
class SkippableException(message: String) : Exception(message)

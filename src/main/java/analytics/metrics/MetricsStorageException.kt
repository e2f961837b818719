package analytics.metrics

/** A failed read or write of the metrics database. */
class MetricsStorageException(message: String, cause: Throwable?) : Exception(message, cause)

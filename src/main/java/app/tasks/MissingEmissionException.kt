package app.tasks

/**
 * Thrown to a take-one observer when its source completes before the value it owes.
 */
class MissingEmissionException(message: String, val code: Int) : RuntimeException(message)

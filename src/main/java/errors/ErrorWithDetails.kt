package errors

/** An error as the Dart side sends it: code, message and details. */
class ErrorWithDetails(
    @JvmField val first: String,
    @JvmField val second: String?,
    @JvmField val third: Any?,
) : RuntimeException(second)

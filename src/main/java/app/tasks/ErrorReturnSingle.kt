package app.tasks

/**
 * Replaces an error of source with the value fallback gives for it.
 */
class ErrorReturnSingle(
    val source: Single,
    val fallback: (Throwable) -> Any?,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        source.subscribe(OperatorObserver(observer, this))
    }
}

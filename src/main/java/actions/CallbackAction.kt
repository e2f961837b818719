package actions

/** What happens when Dart has answered a push callback: nothing (kinds 7 and 8). */
class CallbackAction(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}

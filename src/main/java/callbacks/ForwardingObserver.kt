package callbacks

import app.tasks.SingleObserver
import app.tasks.Source
import core.Disposable

/**
 * Forwards to downstream through the parent's function: code 4 calls it with the value before
 * passing the value on (doOnSuccess); code 7 passes on the error it maps the error to.
 */
class ForwardingObserver(
    private val code: Int,
    private val downstream: SingleObserver,
    private val parent: Source,
) : SingleObserver {
    override fun onSubscribe(disposable: Disposable) {
        downstream.onSubscribe(disposable)
    }

    override fun onSuccess(value: Any?) {
        if (code == 4) {
            val result = runCatching { (parent.function as (Any?) -> Any?).invoke(value) }
            val error = result.exceptionOrNull()
            if (error != null) {
                downstream.onError(error)
                return
            }
        }
        downstream.onSuccess(value)
    }

    override fun onError(error: Throwable) {
        if (code == 7) {
            val result = runCatching { (parent.function as (Any?) -> Any?).invoke(error) as Throwable }
            downstream.onError(result.getOrElse { it })
            return
        }
        downstream.onError(error)
    }
}

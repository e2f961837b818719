package app.tasks

import core.Disposable

/**
 * Receives onSubscribe first, then at most one of onSuccess or onError.
 */
interface SingleObserver {
    fun onSubscribe(disposable: Disposable)

    fun onSuccess(value: Any?)

    fun onError(error: Throwable)
}

package stream

import core.Disposable

/**
 * Receives onSubscribe first, then any number of onNext and at most one of onError or onComplete.
 */
interface Observer {
    fun onSubscribe(disposable: Disposable)

    fun onNext(value: Any?)

    fun onError(error: Throwable)

    fun onComplete()
}

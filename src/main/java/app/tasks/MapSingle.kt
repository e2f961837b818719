package app.tasks

import core.Disposable

/**
 * Gives the value of source through function (of any parameter type); an exception from function
 * becomes the error.
 */
class MapSingle(
    val source: Single,
    val function: (Nothing) -> Any?,
) : Single() {
    override fun subscribe(observer: SingleObserver) {
        source.subscribe(object : SingleObserver {
            override fun onSubscribe(disposable: Disposable) = observer.onSubscribe(disposable)

            override fun onSuccess(value: Any?) {
                val result = runCatching { (function as (Any?) -> Any?)(value) }
                result.onSuccess { mapped -> observer.onSuccess(mapped) }
                result.onFailure { error -> observer.onError(error) }
            }

            override fun onError(error: Throwable) = observer.onError(error)
        })
    }
}

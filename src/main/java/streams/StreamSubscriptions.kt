package streams

import app.tasks.Observable
import core.Disposable

/** Observable.subscribe as the screens call it (mask 3: no completion callback). */
object StreamSubscriptions {
    @JvmStatic
    fun subscribe(source: Observable, onError: ((Throwable) -> Any?)?, onNext: (Any?) -> Any?, mask: Int): Disposable =
        source.subscribe(onError, null, onNext)
}

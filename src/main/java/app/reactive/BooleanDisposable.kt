package app.reactive

import core.Disposable

/**
 * Only records that it was disposed.
 */
class BooleanDisposable : Disposable {
    @Volatile
    var disposed = false
        private set

    override fun dispose() {
        disposed = true
    }
}

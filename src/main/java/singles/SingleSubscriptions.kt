/*
 * Forwards a Single and its error and success handlers unchanged to Singles.subscribe and returns
 * its Disposable.
 */
package singles

import app.tasks.Single
import app.tasks.Singles
import core.Disposable

/** Singles.subscribe under the saved-card screen's name. */
object SingleSubscriptions {
    @JvmStatic
    fun subscribe(single: Single, onError: (Throwable) -> Any?, onSuccess: (Any?) -> Any?): Disposable = Singles.subscribe(single, onError, onSuccess)
}

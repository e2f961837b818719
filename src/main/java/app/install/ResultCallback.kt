/*
 * Forwards one callback value to an Emitter, choosing success or error and the expected value type
 * from kind. Kinds 0, 5, 7, 9 and 11 emit success with a String, ReviewInfo, ProviderResult,
 * String or AppUpdateInfo. Every other kind, including unknown ones, emits an error. A value of
 * the wrong type fails its cast and throws instead of reaching the emitter.
 */
package app.install

import app.tasks.Emitter
import results.ProviderResult
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.review.model.ReviewInfo

class ResultCallback(
    @JvmField
    val handler: Emitter,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> handler.onSuccess(o as String)
            // Kinds 1 and 10 accept any Throwable. The remaining error kinds require a
            // RuStoreException.
            1 -> handler.onError(o as Throwable)
            2 -> handler.onError(o as RuStoreException)
            3 -> handler.onError(o as RuStoreException)
            4 -> handler.onError(o as RuStoreException)
            5 -> handler.onSuccess(o as ReviewInfo)
            6 -> handler.onError(o as RuStoreException)
            7 -> handler.onSuccess(o as ProviderResult)
            8 -> handler.onError(o as RuStoreException)
            9 -> handler.onSuccess(o as String)
            10 -> handler.onError(o as Throwable)
            11 -> handler.onSuccess(o as AppUpdateInfo)
            12 -> handler.onError(o as RuStoreException)
            13 -> handler.onError(o as RuStoreException)
            14 -> handler.onError(o as RuStoreException)
            // Any kind outside 0 to 15 also lands here and requires a RuStoreException.
            15 -> handler.onError(o as RuStoreException)
            else -> handler.onError(o as RuStoreException)
        }
    }
}

// Stand-in for the push SDK's local token deletion step (a coroutine block; the SDK is served by no
// registry): forgets the token the token storage stand-in (b3.PushTokenStorage) keeps.
package rh

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LocalTokenDeletion(private val storage: b3.PushTokenStorage, private val completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        storage.forget()
    }
}

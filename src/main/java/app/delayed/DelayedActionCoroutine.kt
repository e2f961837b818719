package app.delayed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import android.content.Context
import app.tasks.dataStore
import com.vk.push.core.base.DelayedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Mode 0 waits millis and then runs the action. Mode 1 does no waiting; it writes millis into the
 * context's DataStore instead.
 */
class DelayedActionCoroutine private constructor(
    private val mode: Int,
    private val millis: Long,
    private val target: Any,
    private val label: String?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Here millis is the value that gets stored, not a delay.
     */
    constructor(label: String, context: Context, millis: Long) : this(1, millis, context, label)

    constructor(millis: Long, action: DelayedAction) : this(0, millis, action, null)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // Runs the action after the delay unless the scope was cancelled
                delay(millis)
                // Throws CancellationException if the scope was cancelled during the delay, so a
                // cancelled scope never reaches the action.
                scope.coroutineContext.ensureActive()
                // When the context has no Job, the action still runs.
                if (scope.coroutineContext[Job]?.isActive ?: true) {
                    (target as DelayedAction).action.invoke()
                }
            }
            else -> {
                // Stores the value under the given preference key
                val key = longPreferencesKey(label as String)
                val context = target as Context
                context.dataStore.edit { preferences -> preferences[key] = millis }
            }
        }
    }
}

package app.payment

import android.content.Context
import app.update.UpdateAnalytics
import di.ModuleHolder
import installlisteners.InstallStateListener
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import ru.rustore.sdk.appupdate.model.InstallState

/**
 * Hands the install states the store's update provider pushes to every registered listener
 * (SwitchFunction kind 22 delivers one state); pendingOptions are the options of the flow started
 * last, which the analytics of its states name.
 */
class InstallStateDispatcher(val analytics: UpdateAnalytics) {
    val listeners = CopyOnWriteArraySet<InstallStateListener>()

    @Volatile
    var pendingOptions: AppUpdateOptions? = null

    fun dispatch(state: InstallState) {
        SwitchFunction(22, this).invoke(state)
    }

    companion object {
        private val dispatchers = WeakHashMap<Context, InstallStateDispatcher>()

        /** One per application: the store pushes the states of this app, not of one client. */
        @JvmStatic
        fun of(context: Context): InstallStateDispatcher = synchronized(dispatchers) {
            val app = context.applicationContext
            dispatchers.getOrPut(app) { InstallStateDispatcher(ModuleHolder(app).analytics.value as UpdateAnalytics) }
        }
    }
}

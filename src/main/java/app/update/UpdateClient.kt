package app.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.payment.InstallStateDispatcher
import app.payment.PaymentActionHandler
import app.tasks.Emitter
import app.tasks.Single
import app.tasks.TaskSubscriber
import installlisteners.InstallStateListener
import registry.ServiceRegistry
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.AppUpdateOptions

/**
 * The update manager: update info and the install listener come from the store's update provider;
 * download (0) and immediate (1) updates run on store screens, silent (2) ones on the provider.
 */
class UpdateClient(
    val context: Context,
    val infoSource: UpdateInfoSource,
) {
    val registry = ServiceRegistry(context)

    /** The install states of this app go to the listeners registered here. */
    val dispatcher: InstallStateDispatcher
        get() = InstallStateDispatcher.of(context)

    /** What the SDK was set up with; info holds the options a wrapper names (none from the Flutter plugin). */
    val settings = Settings(null)

    fun getAppUpdateInfo(): Single = bound(UpdateStartFactory(this, 0))

    /** Adds the listener and registers the app's install listener with the store's provider. */
    fun registerListener(listener: InstallStateListener): Single {
        dispatcher.listeners.add(listener)
        return bound(UpdateStartFactory(this, 2))
    }

    fun unregisterListener(listener: InstallStateListener) {
        dispatcher.listeners.remove(listener)
    }

    /**
     * An info starts one flow only: a spent info fails, as does one that offers no update
     * (UPDATE_AVAILABLE is 2).
     */
    fun startUpdateFlow(info: AppUpdateInfo, appUpdateType: Int): Single {
        if (infoSource.isUsed(info)) return TaskSubscriber(UpdateFailureMapper(1, 10) as (Emitter) -> Unit)
        if (info.updateAvailability != UPDATE_AVAILABLE) return TaskSubscriber(UpdateFailureMapper(1, 9) as (Emitter) -> Unit)
        dispatcher.pendingOptions = AppUpdateOptions(appUpdateType)
        return when (appUpdateType) {
            1 -> TaskSubscriber(FlexibleUpdateLauncher(this, info, 1) as (Emitter) -> Unit)
            2 -> bound(FlexibleUpdateLauncher(this, info, 2))
            else -> FlexibleUpdateLauncher(this, info, 3).invoke(Unit) as Single
        }
    }

    /** Type 0 installs a downloaded update through the store screen, type 2 through the provider. */
    fun completeUpdate(appUpdateType: Int): Single =
        if (appUpdateType == 2) bound(UpdateStartFactory(this, 1)) else UpdateIntentHandler(appUpdateType, 2, this).invoke(Unit) as Single

    /** The store screen for action with the extras of customizer, or null when no store screen answers. */
    fun buildIntent(action: String, customizer: ((Any) -> Any?)?): Intent? {
        val intent = Intent(action)
        val activity = context.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo ?: return null
        intent.setClassName(activity.packageName, activity.name)
        customizer?.invoke(intent)
        return intent
    }

    private fun bound(factory: (Any) -> Any?): Single =
        TaskSubscriber(PaymentActionHandler(registry, factory as (Any?) -> Any?) as (Emitter) -> Unit)

    class Settings(val info: Map<String, Any?>?)

    companion object {
        const val UPDATE_AVAILABLE = 2

        /** Parameters of the info request: the SDK version. */
        @JvmStatic
        fun createParams(context: Context): Bundle = Bundle().apply {
            putString("SDK_VERSION", "10.5.1")
        }
    }
}

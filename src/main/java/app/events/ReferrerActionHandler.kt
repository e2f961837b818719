package app.events

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import app.install.InstallServiceConnection
import app.tasks.Emitter
import app.tasks.TaskSubscriber
import metadata.PurchaseMetadata
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import services.FlowFinisher
import services.ResolveInfoUtils
import kotlin.jvm.internal.Ref

// Runs the referrer step chosen by [selector].
class ReferrerActionHandler(val owner: SdkDependencies, val selector: Int) : (Any?) -> Any? {
    /**
     * Selectors 0 to 3 are matched explicitly. Any other value sends the referrer-id response
     * event.
     */
    override operator fun invoke(input: Any?): Any? = when (selector) {
        // Selectors 0 to 2 (the VKR step: store the event, schedule its sender) wait in
        // src/pending/java/app/events/ReferrerActionHandler.kt for their classes.

        3 -> input.let { input ->
            input as Emitter

            val context = owner.context
            val bindContext = owner.context
            // The bind is attempted only when one of the two store packages is installed.
            // Otherwise the emitter gets a not-installed error.
            if (FlowFinisher.isInstalled(context, "ru.vk.store.qa") || FlowFinisher.isInstalled(context, "ru.vk.store")) {
                with(owner.settingsStore) {
                    sendRequest(
                        name = "SDKInstallReferrerRefidRequest",
                        eventData = buildMap<String, String> {
                            put("sdkVersion", "10.6.1")
                            put("appVersion", getVersionCode().toString())
                            putCommonParams(this)
                        }
                    )
                }
                val intent = Intent("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
                val componentName = ResolveInfoUtils.findServiceComponent(
                    bindContext.packageManager.queryIntentServices(intent, 0)
                )
                // If a store is installed but no service answers this action, that is reported as
                // an outdated store.
                if (componentName == null) {
                    input.onError(RuStoreOutdatedException())
                } else {
                    intent.component = componentName
                    val objectRef = Ref.ObjectRef<ServiceConnection?>()
                    val serviceConnection = InstallServiceConnection(
                        packageName = bindContext.packageName,
                        apiClient = owner.apiClient,
                        onConnectedAction = ResultHandler(input, owner, objectRef, 0),
                        onDisconnectedAction = ResultHandler(input, owner, objectRef, 1)
                    )
                    // The reference is filled after construction so that both callbacks and the
                    // failure path below unbind the same connection.
                    objectRef.element = serviceConnection
                    runCatching {
                        // Flag 1 is BIND_AUTO_CREATE. If bindService throws, the connection is
                        // unbound before the error is emitted.
                        bindContext.bindService(intent, serviceConnection, 1)
                    }.exceptionOrNull()?.let { throwable ->
                        FlowFinisher.unbind(bindContext, objectRef.element)
                        input.onError(throwable)
                    }
                }
            } else input.onError(RuStoreNotInstalledException())
            Unit
        }

        else -> input.let { input ->
            input as PurchaseMetadata?

            if (input != null) {
                with(owner.settingsStore) {
                    // A missing referrer id is sent as an empty string, so the key is always
                    // present.
                    val referrerId = input.referrerId ?: ""
                    sendRequest(
                        name = "SDKInstallReferrerRefidResponse",
                        eventData = buildMap<String, String> {
                            put("sdkVersion", "10.6.1")
                            put("appVersion", getVersionCode().toString())
                            put("referrer_id", referrerId)
                            putCommonParams(this)
                        }
                    )
                }
            }
            Unit
        }
    }
}

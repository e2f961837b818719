/*
 * Carries out the steps of the install-referrer flow, one per selector, as functions over an
 * untyped input that the task helpers chain together. Selector 2 builds the main pipeline: it
 * waits up to 15 seconds on a task from gaidClient.binder and maps the result. It then runs a
 * payment action and calls back into this class, with selector 0 to store a VKR proxy event and
 * selector 1 to schedule the sender job. Selector 3 binds to the store's referrer service and
 * reports through an Emitter. Any other selector logs the response event. All shared state lives
 * in the SdkDependencies owner.
 */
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
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import ru.rustore.sdk.install.referrer.internal.presentation.VkrEventSenderJobService
import app.analytics.LazyProvider
import app.install.PaymentActionHandler
import app.install.PaymentCallback
import app.tasks.ReferrerFlatMapper
import app.tasks.ReferrerMapper
import app.tasks.ReferrerSuccessHandler
import app.push.completion.FlowUtils
import java.util.concurrent.TimeUnit

// Runs the referrer step chosen by [selector].
class ReferrerActionHandler(val owner: SdkDependencies, val selector: Int) : (Any?) -> Any? {
    /**
     * Inputs are cast without checks, so each selector must receive the type its branch expects or
     * a ClassCastException is thrown.
     */
    override operator fun invoke(input: Any?): Any? = when (selector) {
        // Selector 0: wraps the storing of one proxy event in a task, so selector 2 can flat-map
        // into it.
        0 -> TaskSubscriber(input.let { input ->
            input as VkrProxyEventDto

            VkrEventStorageAction(owner.vkrEventHolder.eventStore, input, 0)
        })

        // Selector 1: the input must be Unit. The job uses a fixed id, so scheduling again
        // replaces a pending job instead of adding a second one.
        1 -> input.let { input ->
            input as Unit

            // Network type 1 is JobInfo.NETWORK_TYPE_ANY, so the job waits for any connection. If
            // the system service is missing, the as? cast gives null and nothing is scheduled.
            with(owner.appContext.context) {
                (getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.schedule(
                    JobInfo.Builder(
                        1847392653,
                        ComponentName(this, VkrEventSenderJobService::class.java)
                    ).setRequiredNetworkType(1).setRequiresCharging(false).setRequiresDeviceIdle(false).build()
                )
            }
            // Unit is returned whether or not a job was scheduled.
            Unit
        }

        // Selector 2: with null metadata, or when the client provider's enabled flag is false, the
        // pipeline is skipped and a task over LazyProvider(10, metadata) is returned instead.
        2 -> input.let { input ->
            input as PurchaseMetadata?

            if (input == null || !(owner.clientProvider.enabled.value as Boolean)) {
                val metadata = input
                TaskSubscriber(LazyProvider(10, metadata))
            } else {
                val metadata = input
                with(owner) {
                    // Read from the innermost call outward. The binder task gets a 15-second
                    // timeout, then passes through mapA and mapB, and PaymentActionHandler
                    // continues with the metadata. The result is flat-mapped into selector 0 to
                    // store the event, ReferrerSuccessHandler runs selector 1 to schedule the job,
                    // mapC maps the outcome, and PaymentCallback(8, metadata) runs last.
                    FlowUtils.andThen(
                        ReferrerMapper(
                            ReferrerSuccessHandler(
                                ReferrerFlatMapper(
                                    FlowUtils.andThen(
                                        ReferrerMapper(
                                            ReferrerMapper(
                                                ReferrerFlows.withTimeout(
                                                    TaskSubscriber(PaymentCallback(5, gaidClient.binder)),
                                                    15L,
                                                    TimeUnit.SECONDS
                                                ),
                                                ReferrerMappers.mapA,
                                                1
                                            ),
                                            ReferrerMappers.mapB,
                                            1
                                        ),
                                        PaymentActionHandler(5, metadata, this)
                                    ),
                                    ReferrerActionHandler(this, 0),
                                    1
                                ),
                                ReferrerActionHandler(this, 1),
                                1
                            ),
                            ReferrerMappers.mapC,
                            1
                        ),
                        PaymentCallback(8, metadata)
                    )
                }
            }
        }

        // Selector 3: results go to the emitter, with errors reported here and connection outcomes
        // through the two ResultHandler callbacks. The branch itself returns Unit.
        3 -> input.let { input ->
            input as Emitter

            val context = owner.context
            val bindContext = owner.context
            // If neither the QA nor the release store package passes FlowFinisher.isInstalled, the
            // emitter gets RuStoreNotInstalledException and nothing is bound.
            if (FlowFinisher.isInstalled(context, "ru.vk.store.qa") || FlowFinisher.isInstalled(context, "ru.vk.store")) {
                // The request event is sent before the service lookup, so it is logged even when
                // binding later fails.
                with(owner.analytics) {
                    sendRequest(
                        name = "SDKInstallReferrerRefidRequest",
                        eventData = buildMap<String, String> {
                            put("sdkVersion", "10.6.1")
                            put("appVersion", getVersionCode().toString())
                            // Common parameters are put last, so they overwrite any key of the
                            // same name set above.
                            putCommonParams(this)
                        }
                    )
                }
                val intent = Intent("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
                // The service is found by intent action. If no component is resolved,
                // RuStoreOutdatedException is reported instead of binding.
                val componentName = ResolveInfoUtils.findServiceComponent(
                    bindContext.packageManager.queryIntentServices(intent, 0)
                )
                if (componentName == null) {
                    input.onError(RuStoreOutdatedException())
                } else {
                    intent.component = componentName
                    // The ObjectRef lets both callbacks reach a connection that exists only after
                    // they are built. It is filled before bindService is called.
                    val objectRef = Ref.ObjectRef<ServiceConnection?>()
                    val serviceConnection = InstallServiceConnection(
                        packageName = bindContext.packageName,
                        apiClient = owner.apiClient,
                        onConnectedAction = ResultHandler(input, owner, objectRef, 0),
                        onDisconnectedAction = ResultHandler(input, owner, objectRef, 1)
                    )
                    objectRef.element = serviceConnection
                    runCatching {
                        // Flag 1 is Context.BIND_AUTO_CREATE. If bindService throws, the
                        // connection is passed to FlowFinisher.unbind and the exception goes to
                        // the emitter.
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
                // Any other selector: null metadata logs nothing; otherwise the response event is
                // sent with the referrer id.
                with(owner.analytics) {
                    // A missing referrer id is sent as an empty string, so the map stays String to
                    // String.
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

/*
 * Handles update intents and a chained install-referrer send, chosen by kind. The target is an
 * UpdateClient for kinds 0–2 and an FsaEventSenderJobService otherwise. Kind 2 wraps a kind 1
 * handler in a TaskSubscriber. Kind 1 checks that a store package is installed, builds the
 * flexible update intent with a kind 0 handler as configurator, and launches it. Kind 0 fills that
 * intent's extras. The remaining kind reads updateType as a counter rather than an update type. It
 * sends an analytics event and returns a task chain that ends in another such handler with the
 * counter raised by one.
 */
package app.update

import android.content.Intent
import connection.LaunchCallback
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.appupdate.errors.RuStoreInstallException
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import app.tasks.Emitter
import app.util.FlowFinisher
import utils.ResultLauncher
import app.tasks.TaskSubscriber
import app.analytics.LazyProvider
import app.purchases.PurchaseRequest
import app.install.PaymentCallback
import app.events.AppInfoProvider
import app.events.EventKey
import app.events.FsaEventRepository
import app.events.ErrorPassthrough
import ru.rustore.sdk.install.referrer.internal.presentation.FsaEventSenderJobService
import app.tasks.FlatMapSingle
import app.tasks.ErrorReturnSingle

class UpdateIntentHandler(
    private val updateType: Int,
    private val kind: Int,
    private val target: Any
) : Lambda<Any?>(1), (Any) -> Any? {

    override fun invoke(p0: Any): Any? {
        when (kind) {
            0 -> {
                val intent = p0 as Intent
                intent.putExtra("RUN_INSTALL", true)
                val client = target as UpdateClient
                intent.putExtra("PACKAGE_NAME", client.context.packageName)
                // The extras tell the store to run the install, and for which package and update
                // type.
                intent.putExtra("AppUpdateType", this.updateType)
                return Unit
            }

            1 -> {
                val emitter = p0 as Emitter
                val client = target as UpdateClient
                val result = runCatching {
                    val context = client.context
                    val type = updateType
                    // Either store package is enough; only when both are missing is
                    // RuStoreNotInstalledException reported and nothing launched.
                    if (!FlowFinisher.isInstalled(
                            context,
                            "ru.vk.store.qa"
                        ) && !FlowFinisher.isInstalled(context, "ru.vk.store")
                    ) {
                        emitter.onError(RuStoreNotInstalledException())
                        // This leaves only the runCatching block, so the method still returns Unit
                        // and the result carries no exception.
                        return@runCatching
                    }
                    val intent = client.buildIntent(
                        "ru.vk.store.FlexibleAppUpdate",
                        UpdateIntentHandler(type, 0, client)
                    )
                    if (intent != null) {
                        ResultLauncher.launch(context, intent, LaunchCallback(emitter, 2))
                    } else {
                        val exception = RuStoreInstallException(2)
                        emitter.onError(exception)
                    }
                }
                // Exceptions thrown by the install check, intent building or launch reach the
                // emitter here.
                val th = result.exceptionOrNull()
                if (th != null) {
                    emitter.onError(th)
                }
                return Unit
            }

            2 -> {
                val client = target as UpdateClient
                return TaskSubscriber(UpdateIntentHandler(updateType, 1, client) as (Emitter) -> Unit)
            }

            else -> {
                val pair = p0 as Pair<*, *>
                val accountName = pair.first as EventKey
                // The request may be null; then the "gaid" key is left out of the event map.
                val installReferrerData = pair.second as PurchaseRequest?
                val service = target as FsaEventSenderJobService
                val analytics = service.analytics.value as AppInfoProvider
                val eventData = buildMap<String, Any?> {
                    put("phone", accountName.phoneNumberSha256)
                    if (installReferrerData != null) {
                        put("gaid", installReferrerData.gaid)
                    }
                    put("eventName", accountName.eventName)
                    // Common parameters are added after the event-specific keys, into the same
                    // map.
                    analytics.putCommonParams(this)
                }
                analytics.sendRequest("SDKInstallReferrerEventSendToFSA", eventData)
                // For example, a handler created with updateType 0 makes the next step and the
                // ErrorPassthrough carry 1.
                val restoreCurrentInstanceClientId = updateType + 1
                val repository = service.repository.value as FsaEventRepository
                // Chain the send steps; the next handler receives the incremented counter.
                val sendTask = TaskSubscriber(LazyProvider(7, repository))
                val mappedTask = FlatMapSingle(sendTask, PaymentCallback(7, repository))
                val handledTask = FlatMapSingle(mappedTask, PaymentCallback(9, service))
                // The last step is this same kind with the raised counter, so each link in the
                // chain builds the next with a value one higher.
                val nextTask = FlatMapSingle(handledTask, UpdateIntentHandler(restoreCurrentInstanceClientId, 3, service) as (Any?) -> Any?)
                // The whole chain is wrapped together with an ErrorPassthrough that carries the same
                // counter.
                return ErrorReturnSingle(nextTask, ErrorPassthrough(restoreCurrentInstanceClientId))
            }
        }
    }

}

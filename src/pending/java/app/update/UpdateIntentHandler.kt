package app.update

// Parked kind of app.update.UpdateIntentHandler (src/main/java/app/update/UpdateIntentHandler.kt): the branch below was
// cut verbatim from invoke()'s when (kind); it goes back into the class once its classes exist (the install-referrer
// FSA job service, which alone constructs kind 3, and PaymentCallback kind 9). Not compiled.

// Imports used only by the parked kind
import app.analytics.LazyProvider
import app.purchases.PurchaseRequest
import app.install.PaymentCallback
import app.events.AppInfoProvider
import app.events.EventKey
import app.events.PurchaseResult
import app.events.ErrorPassthrough
import ru.rustore.sdk.install.referrer.internal.presentation.FsaEventSenderJobService
import app.tasks.FlatMapSingle
import app.tasks.ErrorReturnSingle

// kind 3 (else) of invoke
            else -> {
                // Input is an event key paired with an optional purchase request. A null request
                // only omits the "gaid" entry.
                val pair = p0 as Pair<*, *>
                val accountName = pair.first as EventKey
                val installReferrerData = pair.second as PurchaseRequest?
                val service = target as FsaEventSenderJobService
                val analytics = service.c.value as AppInfoProvider
                val eventData = buildMap<String, Any?> {
                    put("phone", accountName.phoneNumberSha256)
                    if (installReferrerData != null) {
                        put("gaid", installReferrerData.gaid)
                    }
                    put("eventName", accountName.eventName)
                    analytics.putCommonParams(this)
                }
                // Logged before any send step, so the event is recorded even if the chain later
                // fails.
                analytics.sendRequest("SDKInstallReferrerEventSendToFSA", eventData)
                // Counter for the next round and the recovery step. For example, updateType 2
                // gives 3.
                val restoreCurrentInstanceClientId = updateType + 1
                val repository = service.b.value as PurchaseResult
                // Chain the send steps; the next handler receives the incremented counter.
                val sendTask = TaskSubscriber(LazyProvider(7, repository))
                val mappedTask = FlatMapSingle(sendTask, PaymentCallback(7, repository))
                val handledTask = FlatMapSingle(mappedTask, PaymentCallback(9, service))
                val nextTask = FlatMapSingle(handledTask, UpdateIntentHandler(restoreCurrentInstanceClientId, 3, service) as (Any?) -> Any?)
                // The whole chain is wrapped together with an ErrorPassthrough that carries the same
                // counter.
                return ErrorReturnSingle(nextTask, ErrorPassthrough(restoreCurrentInstanceClientId))
            }

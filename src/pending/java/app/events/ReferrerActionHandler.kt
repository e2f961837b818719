// Parked selectors of app.events.ReferrerActionHandler (src/main/java/app/events/ReferrerActionHandler.kt): each
// branch below was cut verbatim from ReferrerActionHandler.invoke()'s when (selector); it goes back into the class
// once its classes exist. Not compiled.

// Imports used only by the parked selectors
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

// selectors 0 and 1 of invoke() (parked with selector 2, the only one that constructs them)
        0 -> TaskSubscriber(input.let { input ->
            input as ViewUtils

            ViewEventSource(owner.sessionProvider, input, 0)
        })

        1 -> input.let { input ->
            input as Unit

            // The job id is fixed, so scheduling again replaces a pending job with that id.
            // Network type 1 means any network. If the service is missing, the safe cast skips
            // scheduling silently.
            with(owner.telemetry.context) {
                (getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.schedule(
                    JobInfo.Builder(
                        1847392653,
                        ComponentName(this, VkrEventSenderJobService::class.java)
                    ).setRequiredNetworkType(1).setRequiresCharging(false).setRequiresDeviceIdle(false).build()
                )
            }
            Unit
        }

// selector 2 of invoke() (parked: common.PaymentActionHandler kind 5, PaymentCallback kind 5 and the
// reactive operators ReferrerMapper, ReferrerSuccessHandler, ReferrerFlatMapper, ReferrerFlows.withTimeout,
// ReferrerMappers are not in the build yet)
        2 -> input.let { input ->
            input as PurchaseMetadata?

            if (input == null || !(owner.clientProvider.enabled.value as Boolean)) {
                // With null metadata or the enabled flag off, no service is bound and no timeout
                // applies.
                val metadata = input
                TaskSubscriber(LazyProvider(10, metadata))
            } else {
                val metadata = input
                with(owner) {
                    // Only the innermost bind step runs under the 15-second timeout. Then come two
                    // mappings, the payment step, selector 0 as a flat-map and selector 1 as the
                    // success action (which schedules the sender job), then mapC and the final
                    // callback.
                    FlowUtils.andThen(
                        ReferrerMapper(
                            ReferrerSuccessHandler(
                                ReferrerFlatMapper(
                                    FlowUtils.andThen(
                                        ReferrerMapper(
                                            ReferrerMapper(
                                                ReferrerFlows.withTimeout(
                                                    TaskSubscriber(PaymentCallback(5, deviceInfoProvider.initializer)),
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

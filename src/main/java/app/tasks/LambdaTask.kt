/*
 * Bundles many small deferred operations into one callable object: the integer kind picks a branch
 * of invoke(), and receiver and argument are cast to whatever that branch needs. The branches
 * cover building metrics events and loggers, unbinding services, deleting queued events, sending
 * an event over HTTP, storing metrics in SQLite and scheduling a daily upload job, decrypting
 * stored text, validating discount selections, building payment requests and querying a content
 * provider. Nothing is checked until invoke() runs. Every call recomputes its result from the
 * stored references, and nothing is cached.
 */
package app.tasks

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.ServiceConnection
import android.net.Uri
import android.os.PersistableBundle
import android.util.Base64
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import org.json.JSONObject
import java.util.Collections
import app.events.VkrEventException
import com.vk.push.common.Logger
import com.vk.push.core.deviceid.contentprovider.DeviceIdRemoteDataSource
import com.vk.push.core.deviceid.contentprovider.DeviceIdUriMatcher
import com.vk.push.core.ipc.BaseIPCClient
import analytics.metrics.MetricsEvent
import analytics.metrics.MetricsStorageException
import app.events.VkrProxyEventCodec
import app.events.VkrProxyEventDto
import app.events.EventKey
import app.events.FsaEventRepository
import app.events.queue
import app.receivers.ReferrerRepositoryBuilder
import app.events.HttpConnectionFactory
import app.payment.PostRequest
import app.payment.PayBackendSettings
import app.payment.TokenRequestFactory
import app.update.AppUpdateAnalyticsEvent
import registry.ServiceRegistry
import app.context.AppContext
import app.player.MultiRoleHandler
import app.push.completion.ReviewAnalyticsEvent
import app.reactive.Schedulers
import analytics.AnalyticsComponents
import analytics.FlagConfigSource
import analytics.RemoteConfigSource
import analytics.AnalyticsPipeline
import analytics.UnitCallback
import app.analytics.LazyProvider
import ids.UuidText
import app.payment.OrderEvent
import app.payment.PurchaseResultSource
import app.work.TextUtils
import app.work.AnalyticsOptions
import app.handlers.OptionsConsumer
import app.metrics.MetricsComponent
import app.metrics.MetricsContext
import app.metrics.MetricsUploader
import app.json.MetricsEventJson
import app.util.Extensions
import app.services.FlowFinisher
import app.sdk.SdkType
import app.reporting.SdkInfoReporter
import app.push.completion.CompletionCallback
import app.payment.PurchaseLauncher
import app.payment.PurchaseArgs
import app.payment.WithdrawState
import app.payment.SelectionAvailable
import app.payment.SelectionState
import app.payment.Accrual
import app.payment.DiscountInfo
import app.payment.CheckoutRequest
import app.payment.CheckoutRequestRepository
import app.completion.CompletionRelay

/**
 * Receiver and argument are typed Any? and cast only inside the branch that kind selects, so
 * pairing a kind with the wrong objects compiles and only fails with ClassCastException when
 * invoke() runs.
 */
class LambdaTask(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?,
) : () -> Any? {

    /**
     * Builds kind 17 with the payload as receiver and the purchase id as argument, the order that
     * branch casts them in.
     */
    constructor(
        id: PurchaseId,
        payload: DeveloperPayload,
    ) : this(17, payload, id)

    /**
     * Returns the branch's value, or Unit for side-effect-only kinds, or null where a branch
     * yields nothing: kind 12 with a null receiver, kind 16 with no stored entry, or kind 26 when
     * the query gives no cursor.
     */
    override fun invoke(): Any? = when (kind) {
        4 -> (receiver as Logger).createLogger((argument as BaseIPCClient).logTag)
        // The event data is cast to Map<String, String> without a check, so a non-String value is
        // not caught here and only fails where it is read as a String.
        5 -> MetricsEvent("sdkInfo", (argument as ReviewAnalyticsEvent).eventData as Map<String, String>)
        6 -> {
            // The connection is read from the Ref when this runs, not when the task was built, so
            // a connection stored into the Ref later is still the one that gets unbound.
            FlowFinisher.unbindService((receiver as AppContext).context, (argument as Ref.ObjectRef<*>).element as ServiceConnection)
            Unit
        }
        7 -> {
            val queue = (receiver as FsaEventRepository).queue
            val uuid = (argument as EventKey).id
            // Read, filter and write all happen under the queue's lock, so another writer using
            // the same lock cannot interleave and have its change overwritten. Every entry with a
            // matching id is removed, duplicates included; if nothing matches, the queue is
            // rewritten unchanged.
            synchronized(queue.lock) {
                queue.writeQueue(
                    queue.readQueue()
                        .filter { (it as EventKey).id != uuid }
                )
            }
            Unit
        }
        8 -> {
            val codec = receiver as ReferrerRepositoryBuilder
            val event = argument as VkrProxyEventDto
            var connection: HttpURLConnection? = null
            try {
                val payload = VkrProxyEventCodec.toJson(event)
                val conn = (codec.httpFactory as HttpConnectionFactory).openConnection((codec.service as Lazy<*>).value as URL)
                connection = conn
                conn.outputStream.use { out ->
                    out.write(payload.toByteArray(Charsets.UTF_8))
                    out.flush()
                }
                val code = conn.responseCode
                // Only 2xx counts as success. For example, 204 passes, while 302 or 500 throws
                // with code 3.
                if (code !in 200..299) {
                    throw VkrEventException(3, "VKR API returned error code: $code", null)
                }
            } catch (t: IOException) {
                // I/O failures are rethrown with the event id so the failed event can be
                // identified.
                throw VkrEventException(3, "Network error while sending VKR event: ${event.id}", t)
            } finally {
                // Runs on success and on every error path, including a failed status check;
                // connection is still null if openConnection itself threw.
                connection?.disconnect()
            }
            Unit
        }
        9 -> {
            val source = receiver as AnalyticsComponents
            RemoteConfigSource(
                MetricsComponent(source.component, FlagConfigSource(2)),
                MetricsContext(argument as Context),
                source.uploader.value as MetricsUploader,
                source.settings,
            )
        }
        10 -> {
            val holder = receiver as AnalyticsPipeline
            val event = argument as MetricsEvent
            val storage = holder.component.delegate
            // A fresh random UUID names each stored row and is also what the save-failure message
            // reports.
            val uuid = UUID.randomUUID().toString()
            val serializedEvent = MetricsEventJson.encode(event).toByteArray(Charsets.UTF_8)
            val database = storage.delegate.database
            // The insert and the trim share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls both back and the error is wrapped in
            // MetricsStorageException.
            val rowId = try {
                database.value.beginTransactionNonExclusive()
                // insert returns the new row id, or -1 when the row could not be written, which is
                // checked after the transaction. The delete that follows ranks rows by _id, so
                // with 1001 rows the one with the lowest _id is removed.
                val id = database.value.insert(
                    "metrics_event_table",
                    null,
                    ContentValues().apply {
                        put("uuid", uuid)
                        put("metrics_event", serializedEvent)
                    },
                )
                // Keep only the newest 1000 events
                database.value.execSQL("""
    DELETE FROM metrics_event_table
    WHERE _id NOT IN (
        SELECT _id FROM metrics_event_table
        ORDER BY _id DESC LIMIT 1000
    )
""".trimIndent())
                database.value.setTransactionSuccessful()
                id
            } catch (t: Throwable) {
                throw MetricsStorageException("Interaction with database failed", t)
            } finally {
                database.value.endTransaction()
            }
            // A -1 from insert does not throw, so the transaction still commits and only the trim
            // takes effect before this exception.
            if (rowId == -1L) {
                throw MetricsStorageException("Saving error ${UuidText.format(uuid)}", null)
            }
            // The upload subscription and the job check run once per holder, because scheduled is
            // set only at the end. If any step here throws, scheduled stays false and the next
            // stored event tries again.
            if (!holder.scheduled) {
                // The send task runs on a worker scheduler, with UnitCallback modes 0 and 1 on the
                // holder as its two handlers.
                val sendTask = TaskSubscriber(LazyProvider(13, holder) as () -> Any)
                val workerScheduler = Schedulers.worker()
                Singles.subscribe(
                    Singles.subscribeOnObserveOn(workerScheduler, sendTask, workerScheduler),
                    UnitCallback(holder, 0),
                    UnitCallback(holder, 1),
                )
                val context = (holder.context as MetricsContext).context
                val scheduler = context.getSystemService(
                    JobScheduler::class.java,
                )
                // The job is looked up by its fixed id. An existing job whose extras carry
                // job_config_version 1 or more is kept; a missing job, or one without that extra
                // (read as 0), is scheduled again.
                val existingJob = scheduler.getAllPendingJobs().find { it.id == 88123556 }
                if (existingJob == null || existingJob.getExtras().getInt("job_config_version", 0) < 1) {
                    val serviceName = ComponentName(context, SendMetricsEventJobService::class.java)
                    // Counts the pending jobs that already target the same service, for example 2
                    // when two other job ids point at it, and stores that count in the new job's
                    // extras.
                    var pendingJobCount = 0
                    for (job in scheduler.allPendingJobs) {
                        if (job.getService() == serviceName) {
                            pendingJobCount++
                            if (pendingJobCount < 0) {
                                throw ArithmeticException("Count overflow has happened.")
                            }
                        }
                    }
                    // 1440 minutes converts to 86,400,000 ms, a period of one day.
                    val jobInfo = JobInfo.Builder(
                        88123556,
                        serviceName,
                    )
                        .setPeriodic("1440".toInt().toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
                        .setRequiredNetworkType(1)
                        .setPersisted(true)
                        .setExtras(
                            PersistableBundle().apply {
                                putInt("pending_jobs_count", pendingJobCount)
                                putInt("job_config_version", 1)
                            },
                        )
                        .build()
                    // Scheduling with an id that is already pending replaces that job, so an
                    // outdated version is overwritten rather than duplicated.
                    scheduler.schedule(jobInfo)
                }
                holder.scheduled = true
            }
            Unit
        }
        11 -> {
            val service = receiver as SendMetricsEventJobService
            val params = argument as JobParameters
            // jobFinished is skipped once the service is marked stopped; false asks for no
            // reschedule of this run.
            if (!service.stopped) {
                service.jobFinished(params, false)
            }
            Unit
        }
        12 -> {
            // A null receiver skips decryption, and the branch returns null.
            val encoded = receiver as String?
            encoded?.let {
                val decrypted =
                    runCatching {
                        // Layout: [iv length - 1][iv][cipher text]
                        val combined = Base64.decode(it, Base64.NO_WRAP)
                        // The first byte, read unsigned, is the IV length, and ivSize adds the
                        // header byte to it. With a first byte of 12, ivSize is 13, the IV is
                        // bytes 1 through 12, and the ciphertext starts at index 13.
                        val ivSize = (combined[0].toInt() and 0xFF) + 1
                        val iv = combined.copyOfRange(1, ivSize)
                        val cipherText = combined.copyOfRange(ivSize, combined.size)
                        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                        // A missing keystore entry fails the cast to SecretKeyEntry, which
                        // runCatching catches like any other error.
                        val secretKey = (KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getEntry("SecretKeyMarker", null) as KeyStore.SecretKeyEntry).secretKey
                        // Mode 2 is Cipher.DECRYPT_MODE. doFinal checks the 128-bit GCM tag and
                        // throws if it does not match.
                        cipher.init(2, secretKey, GCMParameterSpec(128, iv))
                        val plainBytes = cipher.doFinal(cipherText)
                        String(plainBytes, Charsets.UTF_8)
                    }
                // Every failure, from bad Base64 to a failed tag check, becomes the same generic
                // payment exception, and the original cause is not attached.
                decrypted.getOrElse {
                    throw RuStorePaymentException.RuStorePaymentCommonException("Error occurred during decryption.")
                }
            }
        }
        13 -> {
            val launcher = receiver as PurchaseLauncher
            val args = argument as PurchaseArgs
            // If there is no discount, the whole check fails before either selection is looked at.
            val discount = launcher.repository.cache.state.discount as DiscountInfo? ?: throw RuStorePaymentException.RuStorePaymentCommonException("Discount not available")
            // Each requested selection is checked on its own. A coupon needs SelectionAvailable or
            // SelectionState, and a non-zero bonus needs WithdrawState or Accrual. A request with
            // no coupon and a zero bonus always passes once a discount exists.
            if (args.couponId != null) {
                if (discount.couponState !is SelectionAvailable && discount.couponState !is SelectionState) {
                    throw RuStorePaymentException.RuStorePaymentCommonException("Coupons selection is unavailable")
                }
            }
            if (args.bonusAmount != 0) {
                if (discount.bonusState !is WithdrawState && discount.bonusState !is Accrual) {
                    throw RuStorePaymentException.RuStorePaymentCommonException("Bonuses selection is unavailable")
                }
            }
            Unit
        }
        17 -> {
            // The payload may be null. Every backslash is stripped from the serialized body, so an
            // escaped slash such as \/ becomes /.
            val developerPayload = receiver as DeveloperPayload?
            PostRequest(
                emptyMap(),
                "api/v1/purchases/${(argument as PurchaseId).value}/confirmation",
                JSONObject(
                    Collections.singletonMap(
                        "developerPayload",
                        developerPayload?.value,
                    )
                )
                    .toString()
                    .replace("\\", ""),
            )
        }
        18 -> {
            // localUserId is added only when it is non-null. The result pairs the backend base URL
            // with the POST request, and backslashes are stripped as in kind 17.
            val tokenProvider = receiver as TokenRequestFactory
            val localUserId = argument as String?
            val payload = buildMap<String, Any?> {
                put("packageName", tokenProvider.context.packageName)
                put("signature", tokenProvider.signatureProvider.signature())
                localUserId?.let {
                    put("localUserId", it)
                }
            }
            Pair(PayBackendSettings.baseUrl(), PostRequest(emptyMap(), "v2/monetization/api/token/anonymous", JSONObject(payload).toString().replace("\\", "")))
        }
        19 -> (receiver as Logger).createLogger(argument as MultiRoleHandler)
        21 -> {
            val event = argument as AppUpdateAnalyticsEvent
            // The event data gets the same unchecked String map cast as kind 5.
            MetricsEvent(event.eventName, event.eventData as Map<String, String>)
        }
        22 -> {
            // Unlike kind 6, the connection is passed in directly rather than through a Ref.
            FlowFinisher.unbindService((receiver as ServiceRegistry).context, argument as ServiceConnection)
            Unit
        }
        23 -> {
            val context = receiver as Context
            // Only sdkType comes from the resolved options; the event name, SDK name and version
            // are fixed.
            val sdkType = (Extensions.resolveOptions(argument as Map<*, *>).type as SdkType).value
            SdkInfoReporter.send(
                context,
                "sdkInfo",
                mapOf(
                    *arrayOf(
                        "sdkName" to "ru.rustore.sdk:appupdate",
                        "sdkVersion" to "10.5.1",
                        "sdkType" to sdkType,
                    ),
                ),
            )
            Unit
        }
        15 -> {
            // getString throws JSONException if signatureKeyId or signature is missing. body may
            // be any JSON value and is turned into text with escaped slashes restored, so a\/b
            // becomes a/b.
            val json = JSONObject((argument as PurchaseResultSource).payload)
            OrderEvent(
                json.getString("signatureKeyId"),
                json.getString("signature"),
                json.get("body").toString().replace("\\/", "/"),
            )
        }

        16 -> {
            val container = (receiver as CheckoutRequestRepository).container
            val invoiceId = argument as String
            // The stored order id is keyed by invoice id; with no entry, the branch returns null
            // instead of a request.
            container.storage.preferences.getString(invoiceId, null)?.let { storedOrderId ->
                CheckoutRequest(invoiceId, storedOrderId)
            }
        }

        20 -> {
            ((receiver as TextUtils).handler as OptionsConsumer).accept(argument as AnalyticsOptions)
            Unit
        }

        // The argument may be null and is passed through unchanged.
        24 -> {
            (receiver as CompletionCallback).onComplete(argument as Throwable?)
            Unit
        }
        // Same as kind 24, but through the relay's callback field.
        25 -> {
            (receiver as CompletionRelay).callback.onComplete(argument as Throwable?)
            Unit
        }
        26 -> {
            val dataSource = receiver as DeviceIdRemoteDataSource
            val uri = argument as Uri
            // Asks only for the virtual column, with no selection or sort order. The cursor, or
            // null, goes back to the caller, which is responsible for closing it.
            dataSource.context.getContentResolver()
                .query(
                    uri,
                    arrayOf<String?>(DeviceIdUriMatcher.Companion.getVirtualColumnName()),
                    null,
                    null,
                    null,
                    null,
                )
        }
        // The parked kinds wait in src/pending/java/app/tasks/LambdaTask.kt until their classes exist.
        else -> throw UnsupportedOperationException("LambdaTask kind $kind is parked")
    }
}

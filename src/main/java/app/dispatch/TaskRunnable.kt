/*
 * Runs one of several small jobs, chosen by the integer kind, with target and argument cast to the
 * types that kind expects. Kind 2 retries an IPC bind and, if it fails while requests are still
 * queued, submits a kind 1 task that drains those requests through a callback under their lock.
 * Kind 7 refreshes cached remote config when its timetable allows it, and kind 8 reports a
 * cancelled purchase over a Flutter message channel. A kind paired with the wrong target or
 * argument types throws ClassCastException.
 */
package app.dispatch

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.graphics.Typeface
import android.os.SystemClock
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.vk.push.common.AppInfo
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.remote.config.omicron.Data
import com.vk.push.core.remote.config.omicron.RemoteConfigHolder
import com.vk.push.core.remote.config.omicron.retriever.DataQuery
import com.vk.push.core.remote.config.omicron.retriever.DataRetriever
import com.vk.push.core.remote.config.omicron.retriever.RetrievalStatus
import com.vk.push.core.remote.config.omicron.timetable.UpdateTimetable
import events.Event
import events.EventHandler
import functions.ItemCallback
import ipc.PendingCallbackAction
import java.util.concurrent.TimeUnit
import app.flutter.billing.PurchaseEventListenerApi
import app.flutter.billing.ReplyHandler
import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import probes.ReferrerNetworkProbe
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * [Runnable] that runs one of several small tasks selected by [kind].
 * The values a task works on are held in [target] and [argument].
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    /**
     * This builds a kind 1 task, which passes each pending item of client.pendingRequests to the callback.
     */
    constructor(client: BaseIPCClient, callback: ItemCallback) : this(1, client, callback as kotlin.jvm.internal.Lambda<*>)

    override fun run() {
        // The when has no else branch, so a kind not listed here returns without doing anything.
        when (kind) {
            0 -> {
                (target as TypefaceCallback).onFontRetrieved(argument as Typeface)
                return
            }
            1 -> {
                val client = target as BaseIPCClient
                val callback = argument as kotlin.jvm.internal.Lambda<*>
                // The lock on client.pendingRequests is held while draining and clearing, so an item added by
                // another thread cannot land between the loop and clear() and be dropped. Each
                // item is handed to the callback once.
                synchronized(client.pendingRequests) {
                    for (item in client.pendingRequests) {
                        (callback as ItemCallback).invoke(item)
                    }
                    client.pendingRequests.clear()
                }
                return
            }
            2 -> {
                // Second bind attempt; pending callbacks are handed over if it fails too.
                val client = target as BaseIPCClient
                val pair = argument as Pair<*, *>
                client.logger.info("Sleeping 1000 ms before next bind attempt")
                // Blocks whichever thread runs this task for one second before it tries to rebind.
                SystemClock.sleep(1000L)
                val appInfo = pair.first as AppInfo
                // Only BindingResult.Ok counts as bound, and every other result is treated as a
                // failure.
                val bound = client.bind(appInfo, pair.second as ComponentName) == BaseIPCClient.BindingResult.Ok
                client.logger.info("bindService to " + appInfo.packageName + " result: " + bound)
                if (!bound) {
                    client.logger.warn("Failed to bind again. Giving up.")
                    val action = PendingCallbackAction(client, 1)
                    // The drain task is submitted only while requests remain, so an empty queue
                    // skips the executor.
                    if (!client.pendingRequests.isEmpty()) {
                        client.executor.submit(TaskRunnable(client, action))
                    }
                }
                return
            }
            6 -> {
                val service: JobService = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                // Passing false as wantsReschedule tells JobScheduler not to reschedule this job.
                service.jobFinished(parameters, false)
                return
            }
            7 -> {
                val task = target as RemoteConfigHolder
                val query = argument as DataQuery
                val holder = task.parts
                val timetable: UpdateTimetable = holder.timetable
                val retriever: DataRetriever = holder.retriever
                val dataId = task.dataId
                val config = task.config
                // A fetch happens only when the timetable says config.updatePeriodMinutes minutes have passed for
                // this dataId.
                if (timetable.shouldUpdate(dataId, config.updatePeriodMinutes, TimeUnit.MINUTES)) {
                    // Only SUCCESS and NOT_MODIFIED go on to setUpdateDate. Any other status
                    // returns early and leaves the timetable untouched, so the next run fetches
                    // again. For example, with updatePeriodMinutes of 60 and a failed fetch, the
                    // next check still finds the 60 minutes elapsed.
                    when (retriever.retrieve(dataId, query)) {
                        RetrievalStatus.SUCCESS -> {
                            // Data is written to storage before it is published to task.data, so
                            // storage already holds it when the listener is notified.
                            holder.storage.putData(dataId, retriever.data)
                            val data: Data = retriever.data
                            task.data.set(data)
                            config.listener.onCacheUpdated(dataId)
                        }
                        // Not modified keeps the current data but still records the check time,
                        // which restarts the period.
                        RetrievalStatus.NOT_MODIFIED -> {
                        }
                        else -> return
                    }
                    timetable.setUpdateDate(dataId, holder.timeProvider.currentDate)
                }
                return
            }
            8 -> {
                val probe = target as ReferrerNetworkProbe
                val purchaseId = argument as PurchaseId?
                val api = probe.purchaseEventListener as PurchaseEventListenerApi
                // A null purchaseId is sent as an empty string.
                val value = purchaseId?.value ?: ""
                val callback = ResultCallback(8)
                val suffix = api.channelSuffix
                // For example, the suffix "main" gives a name ending in
                // ".onPurchaseCancelled.main", and an empty suffix leaves the base name unchanged.
                val channelName = "dev.flutter.pigeon.flutter_rustore_pay.FlutterPurchaseEventListener.onPurchaseCancelled"
                    .plus(if (suffix.length > 0) ".".plus(suffix) else "")
                BasicMessageChannel(api.binaryMessenger, channelName, PurchaseEventListenerApi.codec.value as MessageCodec<Any?>, null)
                    .send(listOf(*arrayOf(value, "")), ReplyHandler(3, callback, channelName))
                return
            }
            18 -> {
                val entry = target as Map.Entry<*, *>
                val event = argument as Event
                (entry.key as EventHandler).handle(event)
                return
            }
        }
    }
}

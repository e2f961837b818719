package app.dispatch

// Parked kind branches of TaskRunnable (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
import activity.ActivityDispatcher
import activity.BaseActivity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import androidx.lifecycle.LifecycleEventObserver
import app.flutter.billing.PurchaseEventListenerApi
import app.flutter.billing.ReplyHandler
import bluetooth.GattServerManager
import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import channels.ValueTask
import io.flutter.plugin.common.MessageCodec
import com.google.common.util.concurrent.ListenableFuture
import components.DeferredProvider
import components.LazySet
import components.SessionRegistry
import concurrent.ResolvableFuture
import events.Event
import events.EventHandler
import files.FileSaveCallback
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import futures.ChainedFuture
import futures.FutureResults
import intents.IntentHandler
import io.appmetrica.analytics.impl.Ag
import io.appmetrica.analytics.impl.M9
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.impl.Pa
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y
import io.appmetrica.analytics.impl.qd_2
import io.appmetrica.analytics.impl.sg_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import listeners.ResultListener
import outcomes.Outcome
import probes.ReferrerNetworkProbe
import providers.DeferredHandler
import providers.Provider
import receivers.ReceiverTask
import results.MainThreadResult
import ru.rustore.sdk.pay.model.PurchaseId
import sessions.Session
import sessions.SessionState
import sessions.SessionTarget
import settings.FlagStore
import tasks.HostActivity
import threads.PriorityRunner
import threads.TaskFuture
import work.FutureHolder
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

// kind 4 (its constructor) of run
    /**
     * This builds a kind 4 task, which settles future once input is done.
     */
    constructor(future: ChainedFuture, input: ListenableFuture<*>, marker: Int) : this(4, future, input)

// kind 3 of run
            3 -> {
                val activity: BaseActivity = target as HostActivity
                val dispatcher = argument as ActivityDispatcher
                activity.lifecycleRegistry.addObserver(LifecycleEventObserver { source, event ->
                    BaseActivity.onLifecycleEvent(dispatcher, activity, source, event)
                })
                return
            }

// kind 4 of run
            // The finally block always calls chained.set(null), after a cancel, after
            // setException, and when getDone throws. For a cancelled input, inputFuture is cleared
            // before cancel(false), and false means a running input is not interrupted.
            4 -> {
                val chained = target as ChainedFuture
                val future: Future<*> = argument as ListenableFuture<*>
                try {
                    if (future.isCancelled) {
                        chained.inputFuture = null
                        chained.cancel(false)
                    } else {
                        try {
                            FutureResults.getDone(future)
                        } catch (e: ExecutionException) {
                            // ExecutionException only wraps the failure, so its cause is what gets
                            // recorded.
                            chained.setException(e.cause)
                        } catch (e: Throwable) {
                            chained.setException(e)
                        }
                    }
                } finally {
                    chained.set(null)
                }
                return
            }

// kind 5 of run
            5 -> {
                (target as ChainedFuture).set(argument as Outcome)
                return
            }

// kind 8 of run
            8 -> {
                val probe = target as ReferrerNetworkProbe
                val purchaseId = argument as PurchaseId?
                val api = probe.purchaseEventListener as PurchaseEventListenerApi
                // A null purchase id is sent as an empty string. The second list element is always
                // empty.
                val value = purchaseId?.value ?: ""
                val callback = ResultCallback(8)
                val suffix = api.channelSuffix
                val channelName = "dev.flutter.pigeon.flutter_rustore_pay.FlutterPurchaseEventListener.onPurchaseCancelled"
                    .plus(if (suffix.length > 0) ".".plus(suffix) else "")
                BasicMessageChannel(api.binaryMessenger, channelName, PurchaseEventListenerApi.codec.value as MessageCodec<Any?>, null)
                    .send(listOf(*arrayOf(value, "")), ReplyHandler(3, callback, channelName))
                return
            }

// kind 9 of run
            9 -> {
                (target as MainThreadResult).result.success(argument)
                return
            }

// kind 10 of run
            10 -> {
                M9.a(target as sg_2, argument as Ag)
                return
            }

// kind 11 of run
            11 -> {
                M9.a(target as M9, argument as sg_2)
                return
            }

// kind 12 of run
            12 -> {
                O0.a(target as O0, argument as PluginErrorDetails)
                return
            }

// kind 13 of run
            13 -> {
                Pa.a(target as sg_2, argument as Pa)
                return
            }

// kind 14 of run
            14 -> {
                Ub.a(target as Ub, argument as Y)
                return
            }

// kind 15 of run
            15 -> {
                qd_2.a(target as qd_2, argument as List<*>)
                return
            }

// kind 16 of run
            16 -> {
                val provider = target as DeferredProvider
                val newProvider = argument as Provider
                // provide() may run only once. The handler is taken and the delegate replaced
                // under the lock, and the handler is then called outside it.
                if (provider.delegate === DeferredProvider.EMPTY_DELEGATE) {
                    val handler: DeferredHandler = synchronized(provider) {
                        val current = provider.handler
                        provider.handler = null
                        provider.delegate = newProvider
                        current
                    }
                    handler.handle(newProvider)
                } else {
                    throw IllegalStateException("provide() can be called only once.")
                }
                return
            }

// kind 17 of run
            17 -> {
                val set = target as LazySet
                val provider = argument as Provider
                synchronized(set) {
                    // Until values exist, providers are queued. After that, get() is called right
                    // away, while the set's lock is held.
                    if (set.values == null) {
                        set.providers.add(provider)
                    } else {
                        set.values.add(provider.get())
                    }
                }
                return
            }

// kind 18 of run
            18 -> {
                val entry = target as Map.Entry<*, *>
                val event = argument as Event
                (entry.key as EventHandler).handle(event)
                return
            }

// kind 19 of run
            19 -> {
                (target as FileSaveCallback).onSaved((argument as Uri).path)
                return
            }

// kind 20 of run
            20 -> {
                (target as FileSaveCallback).onError("Error while saving file", (argument as IOException).message)
                return
            }

// kind 21 of run
            21 -> {
                val result: MethodResult = (target as MainThreadResult).result
                try {
                    result.success(argument)
                } catch (e: OutOfMemoryError) {
                    // Only OutOfMemoryError is turned into an error reply. Other throwables from
                    // success() propagate.
                    result.error("out_of_memory", "Selected files are too large to load into memory.", null)
                }
                return
            }

// kind 22 of run
            22 -> {
                val runner = target as PriorityRunner
                val runnable = argument as Runnable
                // Priority and StrictMode policy are set on the calling thread before the runnable
                // starts. A null policy leaves the current one in place.
                android.os.Process.setThreadPriority(runner.priority)
                val policy = runner.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
                return
            }

// kind 23 of run
            23 -> {
                val callable = target as Callable<*>
                val future: ResolvableFuture = (argument as FutureHolder).future as TaskFuture
                try {
                    // Exceptions from call() fail the future. Errors are not caught and escape
                    // run().
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
                return
            }

// kind 24 of run
            24 -> {
                val manager = target as GattServerManager
                val device = argument as BluetoothDevice
                val gattServer = manager.gattServer
                if (gattServer != null) {
                    // The true flag is autoConnect, so the connection is made when the device
                    // becomes available. Nothing happens when no GATT server is open.
                    gattServer.connect(device, true)
                }
                return
            }

// kind 25 of run
            25 -> {
                val session = target as Session
                val state = argument as SessionState
                // onApply runs before the new state is assigned, and onStateChanged runs after it,
                // so it sees the new state.
                state.onApply.run()
                session.state = state
                session.onStateChanged.run()
                return
            }

// kind 26 of run
            26 -> {
                val registry = target as SessionRegistry
                val session = argument as Session
                synchronized(registry) {
                    // The snapshot is taken before the session is added, so the loop below
                    // refreshes only sessions that were already active. The new session is
                    // refreshed once, first.
                    val snapshot = HashSet(registry.activeSessions as HashSet<Session>)
                    (registry.pendingSessions as HashSet<Session>).remove(session)
                    (registry.activeSessions as HashSet<Session>).add(session)
                    val task: ReceiverTask? = session.state?.task
                    // The id mapping is dropped when the state has no task or its target is no
                    // longer active. A null key leaves the map untouched.
                    if (task == null || !(task.target as SessionTarget).isActive()) {
                        if (session.state?.key() != null) {
                            val sessionsById = registry.sessionsById as HashMap<Any?, Any?>
                            sessionsById.remove(session.state?.key())
                        }
                    }
                    registry.refresh(session)
                    for (other in snapshot) {
                        registry.refresh(other)
                    }
                }
                return
            }

// kind 27 of run
            27 -> {
                (target as IntentHandler).handleIntent(argument as Intent)
                return
            }

// kind 28 of run
            28 -> {
                val task = target as ValueTask
                val listener = argument as ResultListener
                try {
                    // A throw from compute() or from onSuccess() ends up in onFailure.
                    listener.onSuccess(task.compute())
                } catch (e: Exception) {
                    listener.onFailure(e)
                }
                return
            }

// kind else of run
            else -> {
                (target as FlagStore).setFlag(argument as String, false)
                return
            }

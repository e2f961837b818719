package app.dispatch

// Parked kind branches of TaskRunnable (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
// Back in the class: kind 18 (firebase-components EventBus delivery). Dropped (library code nothing
// constructs): kinds 3 (androidx.activity), 9 and 19-21 (file_picker), 10-15 (AppMetrica internals), 17
// (firebase-components LazySet), 22 (firebase-common thread factory), 24 (universal_ble).
// Dropped in a second round: kind 16 (firebase-components OptionalProvider.set on its private fields).
// Dropped in a third round: kinds 4 and 5 (androidx concurrent-futures / Guava future chaining: a transform future
// settled from its input future) and 23 (a ResolvableFuture task runner).
import activity.ActivityDispatcher
import activity.BaseActivity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import androidx.lifecycle.LifecycleEventObserver
import bluetooth.GattServerManager
import channels.ValueTask
import components.DeferredProvider
import components.LazySet
import components.SessionRegistry
import files.FileSaveCallback
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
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
import providers.DeferredHandler
import providers.Provider
import receivers.ReceiverTask
import results.MainThreadResult
import sessions.Session
import sessions.SessionState
import sessions.SessionTarget
import settings.FlagStore
import tasks.HostActivity
import threads.PriorityRunner
import java.io.IOException

// kind 25 of run
// Identity: unidentified state holder (runs the new state's onApply, assigns it, then the session's onStateChanged); its classes (recovered names) match no class of the tree, and no own caller names them; nothing constructs kind 25.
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
// Identity: unidentified session registry (pending / active sets, id map, refresh under its lock), the same family as kind 25; its classes match no class of the tree; nothing constructs kind 26.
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
// Identity: a library's worker-thread intent hand-off (target.handleIntent(intent), no completion sink); unidentified: the tree's only handleIntent is firebase-messaging's FirebaseMessagingService (tasks.DispatchTask 7, with its completion sink); possibly firebase-messaging's FcmLifecycleCallbacks posting its private notification-open logging, unconfirmed; nothing constructs kind 27.
            27 -> {
                (target as IntentHandler).handleIntent(argument as Intent)
                return
            }

// kind 28 of run
// Identity: a callable task run on an executor, its value or exception handed to one success / failure listener; most likely the store SDK's own task runner (its listener pair is listeners.SuccessListener / FailureListener of app.results.AsyncResult, which already carries the SDK's task results), unconfirmed; nothing constructs kind 28.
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
// Identity: unidentified (a flag store's setFlag(key, false) posted as a runnable); no class of the tree has setFlag; every kind main code builds (1, 8; tests 2, 7) has its own branch, so nothing reaches else.
            else -> {
                (target as FlagStore).setFlag(argument as String, false)
                return
            }

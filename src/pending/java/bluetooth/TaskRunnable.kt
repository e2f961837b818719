package bluetooth

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import androidx.lifecycle.v0_2
import com.google.android.material.carousel.CarouselLayoutManager
import events.ServerEventTask
import java.io.IOException
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite

class TaskRunnable(val kind: Int, val target: Any) : Runnable {

    constructor(b: v0_2, loader: wf.i_2) : this(2, b)

    override fun run() {
        when (this.kind) {
            0 -> {
                // Accepts connections until listening is cleared. A null socket or an IOException,
                // such as from a closed server socket, ends the loop.
                val instance = this.target as BluetoothServer
                while (instance.listening) {
                    try {
                        val socket = instance.serverSocket?.accept() ?: break
                        // Each accepted socket takes a fresh id from the shared counter before its
                        // connection is built.
                        val id = instance.connectionCounter.getAndIncrement()
                        val address = socket.remoteDevice.address
                        val connection =
                            BluetoothConnection(
                                id,
                                socket,
                                address!!
                            )
                        // Connection events are posted to the server's handler, so listeners run
                        // on that handler's thread, never on this accept thread.
                        instance.handler.post(ServerEventTask(instance, connection, id, address, 1))
                    } catch (e: IOException) {
                        break
                    }
                }
            }

            1 -> v5.d_2.a(this.target as v5.d_2)

            2 -> {
                val loadTask = this.target as v0_2
                val imageView = loadTask.e()
                if (imageView != null) {
                    val tag: Any? = imageView.getTag(-10002)
                    // Sets the drawable only while the view's tag still equals this load's key, so
                    // a view rebound to another request keeps its newer image.
                    if ((if (tag is String) tag else null) == loadTask.c as String?) {
                        if (loadTask.e != null) {
                            imageView.setImageDrawable(loadTask.e as Drawable?)
                        }
                    }
                }
            }

            3 -> (this.target as CarouselLayoutManager).m0()
            4 -> TracerCrashReportLite.a(this.target as TracerCrashReportLite)
            5 -> {
                val activity = this.target as Activity
                // A finishing activity is left alone.
                if (activity.isFinishing) {
                    return
                }
                val handler = y.b_2.g
                val method = y.b_2.f
                val sdkInt = Build.VERSION.SDK_INT
                val useHandler: Boolean
                // From P on, a plain recreate() is used. O and O_MR1 need the reflected method,
                // and other levels need e or d present.
                if (sdkInt >= Build.VERSION_CODES.P) {
                    useHandler = false
                } else if ((sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) && method == null) {
                    useHandler = false
                } else if (y.b_2.e == null && y.b_2.d == null) {
                    useHandler = false
                } else {
                    useHandler = true
                }
                // Any failure on the relaunch path falls back to a plain recreate()
                if (useHandler) {
                    try {
                        run relaunch@{
                            // A missing thread or handler entry leaves the relaunch block and
                            // falls through to the plain recreate() below.
                            val thread = y.b_2.c[activity] ?: return@relaunch
                            val mainThreadHandler = y.b_2.b[activity] ?: return@relaunch
                            val application = activity.application
                            val lifecycleCallbacks = y.a_2(activity)
                            // The callbacks are registered before the relaunch. Handler posts
                            // placed on either side of it hand the callbacks on with codes 9 and
                            // 10.
                            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                            handler.post(
                                o5.m_2(
                                    lifecycleCallbacks,
                                    thread,
                                    9,
                                    false
                                )
                            )

                            var hackSuccess = false
                            try {
                                if (sdkInt != Build.VERSION_CODES.O && sdkInt != Build.VERSION_CODES.O_MR1) {
                                    activity.recreate()
                                } else {
                                    // On O and O_MR1 the activity is relaunched through the
                                    // reflected method rather than recreate().
                                    method!!.invoke(
                                        mainThreadHandler,
                                        thread,
                                        null,
                                        null,
                                        0,
                                        false,
                                        null,
                                        null,
                                        false,
                                        false
                                    )
                                }
                                hackSuccess = true
                            } catch (e: Throwable) {
                            }
                            handler.post(
                                o5.m_2(
                                    application,
                                    lifecycleCallbacks,
                                    10,
                                    false
                                )
                            )
                            if (hackSuccess) {
                                // This return leaves run() itself, because run's lambda is
                                // inlined. This skips the fallback recreate().
                                return
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
                activity.recreate()
            }

            6 -> {
                // Animation frame: advance each registered animation, then schedule another frame while any remain
                val handler = (this.target as y0.b_2).c.b as y0.b_2
                // Read once so every animation in this frame advances against the same frame time.
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = handler.b
                val currentTime = SystemClock.uptimeMillis()

                for (i in 0 until callbacks.size) {
                    val callback = callbacks[i] as y0.d_2? ?: continue
                    val delayedTime = handler.a[callback] as Long?
                    if (delayedTime != null) {
                        // Delayed animations are skipped until their start time has passed. The
                        // delay entry is then dropped so later frames don't check it again.
                        if (delayedTime < currentTime) {
                            handler.a.remove(callback)
                        } else {
                            continue
                        }
                    }

                    val startTime = callback.i
                    // A start time of 0 marks the first frame: record the time and publish the
                    // current value without stepping.
                    if (startTime == 0L) {
                        callback.i = frameTime
                        callback.c(callback.b)
                    } else {
                        callback.i = frameTime
                        // Calculate elapsed time
                        var timeElapsed = frameTime - startTime
                        val scale =
                            y0.d_2.b().g
                        if (scale == 0.0f) {
                            // A zero scale makes elapsed time huge, so the animation reaches its
                            // end in one frame.
                            timeElapsed = Int.MAX_VALUE.toLong()
                        } else {
                            // Elapsed time is divided by the scale. For example, 32 ms at scale 2
                            // becomes 16 ms.
                            timeElapsed = (timeElapsed / scale).toLong()
                        }

                        var animationIsDone: Boolean
                        if (callback.o) {
                            // Jump straight to the pending final position
                            if (callback.n != Float.MAX_VALUE) {
                                callback.m.i = callback.n.toDouble()
                                callback.n = Float.MAX_VALUE
                            }
                            callback.b = callback.m.i.toFloat()
                            callback.a = 0.0f
                            callback.o = false
                            animationIsDone = true
                        } else {
                            val animation = callback.m
                            val position = callback.b
                            val velocity = callback.a
                            if (callback.n != Float.MAX_VALUE) {
                                // With a pending final position, half the time is stepped toward
                                // the old target and half toward the new one. For example, 32 ms
                                // gives two steps of 16.
                                val stepCount = timeElapsed / 2
                                val result =
                                    animation.c(position, velocity, stepCount)
                                callback.m.i = callback.n.toDouble()
                                callback.n = Float.MAX_VALUE
                                val result2 =
                                    callback.m.c(
                                        result.a,
                                        result.b,
                                        stepCount
                                    )
                                callback.b = result2.a
                                callback.a = result2.b
                            } else {
                                val updateResult =
                                    animation.c(position, velocity, timeElapsed)
                                callback.b = updateResult.a
                                callback.a = updateResult.b
                            }
                            // Clamped between h and g. The same clamp is repeated after both
                            // branches.
                            callback.b =
                                kotlin.math.min(
                                    kotlin.math.max(callback.b, callback.h),
                                    callback.g
                                )
                            val position2 = callback.b
                            val velocity2 = callback.a
                            val stabilityThreshold =
                                callback.m
                            // Done only when both speed and distance to the target fall below
                            // their thresholds. The value then snaps exactly onto the target.
                            if (kotlin.math.abs(velocity2) < stabilityThreshold.e
                                && kotlin.math.abs(position2 - stabilityThreshold.i.toFloat()) < stabilityThreshold.d) {
                                callback.b = callback.m.i.toFloat()
                                callback.a = 0.0f
                                animationIsDone = true
                            } else {
                                animationIsDone = false
                            }
                        }

                        callback.b = kotlin.math.min(callback.b, callback.g)
                        callback.b = kotlin.math.max(callback.b, callback.h)
                        callback.c(callback.b)

                        if (animationIsDone) {
                            // Animation finished: detach it and run its end listeners
                            val listeners = callback.k
                            callback.f = false
                            val animationHandler = y0.d_2.b()
                            animationHandler.a.remove(callback)
                            val it2 = animationHandler.b
                            val indexOfCallback = it2.indexOf(callback)
                            if (indexOfCallback >= 0) {
                                // The slot is nulled instead of removed so the frame loop's
                                // indices stay valid. f marks the list for compaction after the
                                // loop.
                                it2[indexOfCallback] = null
                                animationHandler.f = true
                            }
                            callback.i = 0L
                            callback.c = false
                            for (j in 0 until listeners.size) {
                                if (listeners[j] != null) {
                                    val listener = listeners[j] as g6.b_2
                                    val indicator = listener.a
                                    if (indicator.progressDrawable != null
                                        && indicator.progressDrawable.level == 10000) {
                                        val pendingRunnable = indicator.l
                                        // Visibility 0 is View.VISIBLE. A hidden indicator only
                                        // cancels k, while a visible one cancels l and runs it
                                        // again.
                                        if (indicator.visibility != 0) {
                                            indicator.removeCallbacks(indicator.k)
                                        } else {
                                            indicator.removeCallbacks(pendingRunnable)
                                            val elapsed = SystemClock.uptimeMillis() - indicator.e
                                            val threshold = indicator.d
                                            // l runs at once if at least d ms have passed since e,
                                            // otherwise after the remainder. For example, e 100 ms
                                            // ago with d 500 gives a 400 ms delay.
                                            if (elapsed >= threshold) {
                                                pendingRunnable.run()
                                            } else {
                                                indicator.postDelayed(pendingRunnable, threshold - elapsed)
                                            }
                                        }
                                    }
                                }
                            }
                            // Null listeners are removed back to front so earlier indices don't
                            // shift.
                            for (j in listeners.size - 1 downTo 0) {
                                if (listeners[j] == null) {
                                    listeners.removeAt(j)
                                }
                            }
                        }
                    }
                }

                if (handler.f) {
                    // Compaction runs only after the frame loop, and back to front.
                    for (i in callbacks.size - 1 downTo 0) {
                        if (callbacks[i] == null) {
                            callbacks.removeAt(i)
                        }
                    }
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        handler.h.c()
                    }
                    handler.f = false
                }
                // Another frame is requested only while animations remain, so the frame loop stops
                // when the list empties.
                if (callbacks.size > 0) {
                    val provider = handler.e
                    val runnable = handler.d
                    (provider.b as Choreographer).postFrameCallback(
                        t1.f_2(
                            runnable
                        )
                    )
                }
            }

            7 -> {
                val timeoutCancelable = this.target as yb.c_2
                // Once j is set, this task neither drains nor reschedules itself.
                if (!timeoutCancelable.j) {
                    // Drain the queue of collected instances and remove their strong references
                    while (true) {
                        val reference = timeoutCancelable.e.poll() as yb.b_2? ?: break
                        // References with no id in f are dropped without clearing c or d or
                        // notifying Dart.
                        val id = timeoutCancelable.f.remove(reference) as Long?
                        if (id != null) {
                            timeoutCancelable.c.remove(id)
                            timeoutCancelable.d.remove(id)
                            o8.u_2(
                                (timeoutCancelable.a.a as yb.e).a,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                yb.e.b.value as kb.m_2,
                                null
                            ).t(s7.a2_2.x(id), rb.a_2(9, g8.i_2(id, 2)))
                        }
                    }
                    val handler = timeoutCancelable.g
                    val runnable = timeoutCancelable.h
                    val delay = timeoutCancelable.k
                    // Repeats every k ms until j is set.
                    handler.postDelayed(runnable, delay)
                }
            }

            else -> {
                val resultEmojiProcessor = this.target as z0.m_2
                synchronized(resultEmojiProcessor.d) {
                    // If no listener is set at start, nothing is fetched.
                    if (resultEmojiProcessor.h == null) {
                        return
                    }
                }
                var ex: Throwable? = null
                try {
                    val result = resultEmojiProcessor.c()
                    val statusCode = result.f
                    if (statusCode == 2) {
                        // Status 2 only synchronizes on the lock
                        synchronized(resultEmojiProcessor.d) {}
                    }
                    // Any status other than 0 fails, and the message carries the status code.
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }

                    val metadataRepo = try {
                        // Trace sections nest. Each endSection sits in a finally, so they stay
                        // balanced on every exit path.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = resultEmojiProcessor.a
                        Trace.beginSection(bg.a_2.O("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            c0.e.a.g(context, arrayOf(result), 0)
                        } finally {
                            Trace.endSection()
                        }
                        val byteBuffer = ci.f_2.x(
                            resultEmojiProcessor.a, result.a
                        )
                        // A missing font buffer or typeface fails the whole load.
                        if (byteBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            o8.u_2(
                                typeface,
                                qf.h_2.y(byteBuffer)
                            )
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The listener is read under lock d, so one cleared concurrently gets no
                    // callback.
                    synchronized(resultEmojiProcessor.d) {
                        val loadedListener =
                            resultEmojiProcessor.h
                        if (loadedListener != null) {
                            loadedListener.x(
                                metadataRepo
                            )
                        }
                    }
                    resultEmojiProcessor.b()
                } catch (e2: Throwable) {
                    // Any throw from fetching, building or the listener itself is passed to the
                    // listener's w.
                    ex = e2
                }
                if (ex != null) {
                    synchronized(resultEmojiProcessor.d) {
                        resultEmojiProcessor.h?.w(
                            ex
                        )
                    }
                    resultEmojiProcessor.b()
                }
            }
        }
    }
}

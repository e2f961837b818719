/*
 * Both methods post to one Handler bound to the given looper, but only schedule returns a way to
 * cancel, since execute's post cannot be withdrawn.
 */
package app.reactive

import android.os.Handler
import android.os.Looper
import core.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs actions on a looper's thread (the main thread for Schedulers.main()).
 */
class HandlerScheduler(looper: Looper) : Scheduler {
    private val handler = Handler(looper)

    override fun schedule(delay: Long, unit: TimeUnit, action: () -> Any?): Disposable {
        val runnable = Runnable { action() }
        handler.postDelayed(runnable, unit.toMillis(delay))
        // Disposing removes only this Runnable, and only while it is still waiting to run.
        return Disposable { handler.removeCallbacks(runnable) }
    }

    override fun execute(action: () -> Any?) {
        handler.post { action() }
    }
}

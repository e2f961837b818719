package app.reactive

import core.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs actions on its own thread: execute as soon as it can, schedule after a delay.
 */
interface Scheduler {
    fun schedule(delay: Long, unit: TimeUnit, action: () -> Any?): Disposable

    fun execute(action: () -> Any?)
}

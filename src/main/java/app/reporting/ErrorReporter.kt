package app.reporting

import android.util.Log

/**
 * Logs an error the SDK drops instead of passing on.
 */
object ErrorReporter {
    @JvmStatic
    fun report(error: Throwable) {
        Log.e("InstallReferrer", "dropped error", error)
    }
}

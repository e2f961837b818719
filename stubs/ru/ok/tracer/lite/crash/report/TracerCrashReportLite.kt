// Stand-in for the crash tracer's report client (not served by any registry): reported errors are
// logged and kept in memory instead of being sent anywhere.
package ru.ok.tracer.lite.crash.report

import android.util.Log
import ru.ok.tracer.lite.TracerLite

class TracerCrashReportLite(val tracerLite: TracerLite) {
    val configuration: TracerLite get() = tracerLite

    val reported: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())

    fun report(throwable: Throwable) {
        reported.add(throwable)
        Log.w("TracerCrashReportLite", tracerLite.libraryPackageName, throwable)
    }
}

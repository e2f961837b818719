package app.update

import android.util.Log
import errors.ErrorWithDetails

/** Turns an error into the error list a Flutter host call answers with: code, message and details. */
object ErrorMapper {

    @JvmStatic
    fun toFlutterError(error: Throwable): List<Any?> =
        if (error is ErrorWithDetails) {
            listOf(error.first, error.second, error.third)
        } else {
            listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
        }
}

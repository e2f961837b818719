package tasks

import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService

import results.ResultSink

/**
 * Runs one of several deferred actions, selected by [kind], on the three captured arguments.
 */
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    /**
     * Each kind expects its own three argument types; a mismatched argument throws
     * ClassCastException here rather than being ignored. Unused arguments may be anything.
     */
    override fun run() {
        when (kind) {
            7 -> {
                val firebaseMessagingService = first as FirebaseMessagingService
                val intent = second as Intent
                val completion = third as ResultSink
                try {
                    firebaseMessagingService.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
        }
    }
}

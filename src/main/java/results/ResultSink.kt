package results

import com.google.android.gms.tasks.TaskCompletionSource

/** The completion a deferred intent handling settles once it is done. */
typealias ResultSink = TaskCompletionSource<Void?>

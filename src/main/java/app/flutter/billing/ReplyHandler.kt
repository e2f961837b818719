package app.flutter.billing

/** Dart's answer reader under the name app.dispatch.TaskRunnable kind 8 uses (its channel named by the caller). */
typealias ReplyHandler = tasks.ReplyAdapter

package callbacks

/** The do-nothing answer callback of a Dart event under the name app.dispatch.TaskRunnable kind 8 uses. */
typealias ResultCallback = actions.CallbackAction

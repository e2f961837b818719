package app.completion

import handlers.CompletionHandler

/** Hands a finished job's cause (null when it ended normally) to [callback] (app.tasks.LambdaTask kind 25). */
class CompletionRelay(val callback: CompletionHandler)

package app.handlers

import app.work.AnalyticsOptions

/** Takes the analytics options (LambdaTask kind 20). */
fun interface OptionsConsumer {
    fun accept(options: AnalyticsOptions)
}

package app.metrics

/** The metrics parts' application context; the record step (LambdaTask kind 10) reads it as AppService. */
typealias MetricsContext = analytics.AppService

package app.metrics

/** The batch uploader of the metrics container (StatsSender). */
typealias MetricsUploader = analytics.EventUploader

package analytics

/** The app-context holder under the name app.analytics.LazyProvider kind 12 reads. */
typealias AppContextHolder = AnalyticsHolder

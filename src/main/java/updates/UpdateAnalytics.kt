package updates

// The names SwitchFunction kind 22 gives the update SDK's analytics classes.
typealias UpdateAnalytics = app.update.UpdateAnalytics
typealias AnalyticsEvent = app.update.AppUpdateAnalyticsEvent
typealias AnalyticsCall = app.update.UpdateAnalyticsCallback

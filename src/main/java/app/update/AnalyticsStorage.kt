package app.update

/** The update SDK's analytics store of this process; no member is read yet. */
class AnalyticsStorage

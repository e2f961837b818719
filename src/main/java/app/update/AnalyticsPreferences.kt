package app.update

import shared.ContextAdapter

/** The update SDK's analytics preferences; no member is read yet. */
class AnalyticsPreferences(val adapter: ContextAdapter)
